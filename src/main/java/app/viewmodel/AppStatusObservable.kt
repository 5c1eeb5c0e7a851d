/*
 * A data-binding observable that exposes a ConfigStore and BlockSettings as Java fields, plus a
 * LiveData priority level with no initial value for views to observe.
 */
package app.viewmodel

import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.pelralio.PelraLioChecker

class AppStatusObservable(
    @JvmField val appStatus: ConfigStore,
    @JvmField val callSettings: BlockSettings,
    messageChecker: PelraLioChecker
    ) : BaseObservable() {

    @JvmField
    val priorityLevel = MutableLiveData<Int>()
}
