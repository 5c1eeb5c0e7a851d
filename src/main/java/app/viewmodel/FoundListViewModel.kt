/*
 * Loads junk SMS messages newest first, marks messages read, then publishes the list and whether
 * it is empty. The query and the update run on the io scheduler and the result is delivered on the
 * main thread.
 */
package app.viewmodel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import app.support.TaskBridge
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsTable
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReportQuery
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class FoundListViewModel(@Suppress("UNUSED_PARAMETER") flags: Int) : ViewModel() {

    /**
     * Lets the class be built with no arguments; flags is never read.
     */
    constructor() : this(0)

    val repository = TaskBridge(4)
    val foundNumbers = MutableLiveData<List<SmsMessage2>>()
    val emptyState = MutableLiveData<Boolean>()

    @SuppressLint("CheckResult")
    fun loadFounds() {
        val relation = repository.createDefaultQuery()
        val orderColumn = (relation.schema as JunkSmsTable).receivedDateColumn
        // Newest first.
        val selector = relation.selector().orderBy(orderColumn.getQualifiedName() + " DESC")
        val flowable = selector.executeAsObservable().toFlowable(BackpressureStrategy.BUFFER)
        val listSingle = flowable.toList()
        // Marks every message as read, then emits the found list
        val markRead = Function<Any, Single<Any>> { founds: Any? ->
            @Suppress("UNCHECKED_CAST")
            val args = founds as List<SmsMessage2>
            // The update uses a fresh default query rather than the fetched rows.
            val updater = MonthlyReportQuery(repository.createDefaultQuery())
            updater.contents.put("`is_read`", true)
            // fromCallable delays execute() until flatMap subscribes, so the update runs only
            // after the list is fully collected.
            val update = Single.fromCallable { updater.execute() }
            // Code 1 is PROVIDE_LIST: the update's result is cast to Int and discarded, and the
            // fetched list is emitted in its place.
            val args3 = ActionWrapper(ListProvider(args), 1)
            update.map(args3)
        }
        val single = listSingle.flatMap(markRead)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // For an empty result foundNumbers gets an empty list and emptyState gets true.
        val onFounds = Consumer<Any> { result: Any? ->
            @Suppress("UNCHECKED_CAST")
            val args2 = result as List<SmsMessage2>
            foundNumbers.postValue(args2)
            emptyState.postValue(args2.isEmpty())
        }
        // Any failure in the query or update is only printed; neither LiveData is posted.
        single.subscribe(onFounds, Consumer<Throwable> { ErrorPrinter(it) })
    }
}
