package app.viewmodel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import adapter.FunctionAdapter
import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.FunctionConsumer
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import com.melrovik.tobilaphone.mobile.android.model.SmsMessageRelation
import com.melrovik.tobilaphone.mobile.android.model.SmsMessageSchema
import com.melrovik.tobilaphone.mobile.android.model.SmsMessageUpdater
import common.DatabaseProvider
import update.UpdateCallable

/**
 * flags is ignored; the no-arg constructor passes 0.
 */
class FoundListViewModel(@Suppress("UNUSED_PARAMETER") flags: Int) : ViewModel() {

    constructor() : this(0)

    val repository = DatabaseProvider(4)
    val foundNumbers = MutableLiveData<List<SmsMessage2>>()
    val emptyState = MutableLiveData<Boolean>()

    @SuppressLint("CheckResult")
    fun loadFounds() {
        val relation = SmsMessageRelation(repository.connection(), 0.toByte())
        val orderColumn = (relation.schema as SmsMessageSchema).orderColumn
        relation.n(i.d(orderColumn))
        val flowable = relation.r().toFlowable(g3.a_2.BUFFER)
        val listSingle = r3.T_2(flowable)
        // Marks every message as read, then emits the found list
        val markRead = FunctionAdapter({ founds: Any? ->
            @Suppress("UNCHECKED_CAST")
            val args = founds as List<SmsMessage2>
            val updater = SmsMessageUpdater(repository.connection())
            // The key carries backtick quoting around the column name.
            updater.contents.put("`is_read`", true)
            val update = v3.k_2(v3.g(UpdateCallable(updater)), null, 0)
            // Code 1 is PROVIDE_LIST, so after the update completes the list loaded before it is
            // emitted, not a fresh query.
            val args3 = ActionWrapper(ListProvider(args), 1)
            v3.i_2(update, args3)
        }, 29)
        val single = v3.d(listSingle, markRead)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val onFounds = CallbackAdapter({ result: Any? ->
            @Suppress("UNCHECKED_CAST")
            val args2 = result as List<SmsMessage2>
            // postValue can be called from any thread. Both values come from the same result, so
            // emptyState stays consistent with foundNumbers.
            foundNumbers.postValue(args2)
            emptyState.postValue(args2.isEmpty())
        }, 3)
        // On error only a stack trace is printed, and both LiveData keep their previous values.
        single.subscribe(onFounds, FunctionConsumer(ErrorPrinter, 28))
    }
}
