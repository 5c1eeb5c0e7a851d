/*
 * Builds a Completable that reads deny-type RegisterInfo rows, newest modification first, turns
 * each into a TransactionDetail and posts the list to nuisanceNumbers.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.inject.AppContextHolder
import app.model.TransactionDetail
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberQuery
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

class BlockedNumberViewModel(
    val store: ConfigStore
) : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val nuisanceNumbers = MutableLiveData<List<TransactionDetail>>()

    /**
     * The filter and order are set when this is called, but defer delays relation.toList() to each
     * subscription, so every subscriber runs the query again.
     */
    fun createBlockedFlow(): Completable {
        val relation = MyListNumberQuery(AppContextHolder.database.createSession())
        relation.where(relation.table.typeColumn, "=", RegisterInfo.RegisterInfoFlag.deny.value)
        val orderColumn = relation.table.modifiedColumn
        relation.orderBy(orderColumn.getQualifiedName() + " DESC")
        @Suppress("UNCHECKED_CAST")
        val flowable = Flowable.defer { Flowable.fromIterable(relation.toList() as List<RegisterInfo>) }
        // Each record is converted by NUISANCE_MAPPER before the list is collected.
        val mapped = flowable.map { NuisanceNumberMapper.NUISANCE_MAPPER.invoke(it) as TransactionDetail }
        val listSingle = mapped.toList()
        // postValue works from any thread; an empty result still posts an empty list.
        val single = listSingle.doOnSuccess { nuisanceNumbers.postValue(it) }
        // The list is dropped here, so the caller sees only completion or an error and must read
        // nuisanceNumbers.
        return single.ignoreElement()
    }
}
