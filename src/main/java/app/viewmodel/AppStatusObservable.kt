package app.viewmodel

import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.pelralio.PelraLioChecker

/**
 * Data-binding observable over the config store and block settings, exposing priorityLevel as
 * LiveData.
 */
class AppStatusObservable(
    val appStatus: ConfigStore,
    val callSettings: BlockSettings,
    messageChecker: PelraLioChecker
    ) : BaseObservable() {

    val priorityLevel = MutableLiveData<Int>()
}
