package com.melrovik.tobilaphone.mobile.android.model

import android.view.View
import api.ResultObserver
import app.binding.ButtonsBinding
import db.QueryCallable
import app.license.ResultHandler
import mainthread.MainThreadScheduler
import app.call.popup.CallbackAdapter
import rx.Flow
import schedulers.SchedulerProvider
import app.viewmodel.ToastFunction
import app.viewmodel.WrappedCallback

/**
 * Queries the junk SMS table for the item in the background and handles the result on the main thread.
 */
class LoadJunkSmsAction(
    private val binding: ButtonsBinding,
    private val view: View,
    private val item: JunkSmsItem2
) : kotlin.jvm.functions.Function0<Unit>{

    override fun invoke() {
        val vm = binding.viewModel
        // Does nothing if the binding has no viewModel yet.
        if (vm != null) {
            val tasks = vm.flags
            val i = item.count

            val q = tasks.createDefaultQuery()
            val q2 = SelectWrapper(q, 0.toByte())
            // The cast throws if the default query targets any table other than JunkSmsTable.
            q2.where((q2.table as JunkSmsTable).idColumn, "=", i)
            val rawQuery = QueryCallable(q2)

            val res = Flow(rawQuery)
            // The query runs on the io scheduler and the result arrives on the main thread. Keep
            // observeOn after subscribeOn so the handlers can touch views.
            val subscribed = res.subscribeOn(SchedulerProvider.io)
            val scheduled = subscribed.observeOn(MainThreadScheduler.get())

            val toast = ToastFunction(item, view)
            val cb = CallbackAdapter(toast, 26)
            val onComplete = ResultHandler(item, 3)
            val wrapped = WrappedCallback(onComplete, 1)
            val obs = ResultObserver(cb, wrapped)
            // Nothing is queried until this subscribe call.
            scheduled.subscribe(obs)
        }

    }

}
