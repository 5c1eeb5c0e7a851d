/*
 * Runs as a plain function. It builds a query from the bound view model's flags, filtered so the
 * junk SMS table's id column equals the item's count. The query runs on the IO scheduler, and the
 * integer result goes to a ToastFunction on the main thread.
 */
package com.melrovik.tobilaphone.mobile.android.model

import android.view.View
import io.reactivex.rxjava3.core.Single
import app.binding.ButtonsBinding
import java.util.concurrent.Callable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.viewmodel.ToastFunction

/**
 * Queries the junk SMS table for the item in the background and handles the result on the main thread.
 */
class LoadJunkSmsAction(
    private val binding: ButtonsBinding,
    private val view: View,
    private val item: JunkSmsItem2
) : () -> Unit {

    override fun invoke() {
        val vm = binding.viewModel
        // Without a view model on the binding, nothing is queried.
        if (vm != null) {
            val tasks = vm.flags
            val i = item.count

            val q = tasks.createDefaultQuery()
            val q2 = SelectWrapper(q, 0.toByte())
            // The cast requires the wrapped query's table to be a JunkSmsTable; otherwise it
            // throws before anything is scheduled.
            q2.where((q2.table as JunkSmsTable).idColumn, "=", i)
            val rawQuery = Callable { q2.execute() }

            val res = Single.fromCallable(rawQuery)
            val subscribed = res.subscribeOn(Schedulers.io())
            val scheduled = subscribed.observeOn(AndroidSchedulers.mainThread())

            val toast = ToastFunction(item, view)
            val cb = Consumer<Int> { toast(it) }
            // A failed delete is ignored.
            val onError = Consumer<Throwable> { }
            scheduled.subscribe(cb, onError)
        }

    }

}
