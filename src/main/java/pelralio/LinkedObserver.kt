package pelralio

import app.pelralio.PelraLioChecker
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.rxjava3.functions.Function

/**
 * Records the outcome of a link attempt: an OK state starts linking (posting the change once), any
 * other state ends it. Answers whether the link is ready.
 */
class LinkedObserver(val checker: PelraLioChecker) : Function<PelraLioChecker.PelraLioState, Boolean> {
    override fun apply(state: PelraLioChecker.PelraLioState): Boolean {
        val linked = state == PelraLioChecker.PelraLioState.OK
        if (linked != checker.isLinking()) {
            checker.appDataStore.prefs.putBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_LINKING, linked)
            if (linked) {
                checker.appDataStore.prefs.putBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_HAS_LINKED_BEFORE, true)
            }
            PelraLioChecker.notifyMainThread(linked)
        }
        return linked
    }
}
