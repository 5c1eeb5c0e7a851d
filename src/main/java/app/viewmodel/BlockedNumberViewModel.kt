package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ViewModelCallback
import com.melrovik.tobilaphone.mobile.android.entity.numberinfo.NuisanceNumberListInterface
import com.melrovik.tobilaphone.mobile.android.model.NumberRecord
import com.melrovik.tobilaphone.mobile.android.model.NumberRecordRelation
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppDataStore
import repository.NumberDataSource

class BlockedNumberViewModel(
    val store: AppDataStore
) : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val nuisanceNumbers = MutableLiveData<List<NuisanceNumberListInterface>>()

    val numberSource = NumberDataSource()

    fun createBlockedFlow(): q3.e<*> {
        val relation = NumberRecordRelation(numberSource.provider.database())
        // Only records whose type equals the deny value are queried.
        relation.typeEq(NumberRecord.Type.deny.value)
        val orderColumn = relation.schema.orderColumn
        relation.n(i.d(orderColumn))
        val flowable = relation.r().toFlowable(g3.a_2.BUFFER)
        // Kind 0 is MAP_NUISANCE_LIST, so each record is converted by NUISANCE_MAPPER before the
        // list is collected.
        val mapper = ResultAdapter(NuisanceNumberMapper.NUISANCE_MAPPER, 0)
        val mapped = r3.z_2(flowable, mapper)
        val listSingle = r3.T_2(mapped)
        val viewModelCallback = ViewModelCallback(this, 3)
        val consumer = CallbackAdapter(viewModelCallback, 4)
        val single = v3.i_2(listSingle, consumer)
        return q3.e(single)
    }
}
