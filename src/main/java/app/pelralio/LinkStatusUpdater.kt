/*
 * A pass-through step in PelraLioChecker.observeStatus. It stores whether the incoming state is OK
 * as the link-service-available preference, which checkStatus reads later, and returns the state
 * unchanged.
 */
package app.pelralio

import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore

/**
 * サーバーからの状態に応じてリンクサービスの利用可否を更新
 */
class LinkStatusUpdater(val checker: PelraLioChecker) : Function1<PelraLioChecker.PelraLioState, PelraLioChecker.PelraLioState> {
    override fun invoke(state: PelraLioChecker.PelraLioState): PelraLioChecker.PelraLioState {
        val available = state == PelraLioChecker.PelraLioState.OK
        checker.appDataStore.prefs.putBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_LINK_SERVICE_AVAILABLE, available)
        return state
    }

}
