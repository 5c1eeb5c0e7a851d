package app.license

import android.app.Activity
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import log.AppLog

/**
 * One class serves several callback interfaces. taskType picks the branch in apply and d, and
 * arg1/arg2 are cast to whatever that branch expects, so a mismatched pair throws
 * ClassCastException at the cast.
 *
 * Only the au ID sign-in kind (`subscribe`) is built here; the other kinds stand in
 * LicenseCallbacksKinds.kt, which stays out of the build (README says why).
 */
class LicenseCallbacks(val taskType: Int, val arg1: Any?, val arg2: Any?) : SingleOnSubscribe<Any> {
    override fun subscribe(emitter: SingleEmitter<Any>) {
        val manager = arg1 as LicenseManager
        val activity = arg2 as Activity

        val result = manager.lolaLib.authenticateWithUi(
            activity, LoginRequester(manager, emitter)
        )

        if (result.code != 0) {
            when (result.code) {
                // code 5 is passed on with its message only
                5 -> emitter.onError(LicenseManager.LicenseValidationException(result.message))
                else -> {
                    AppLog.error("code:${result.code} message:${result.message}")
                    emitter.onError(LicenseManager.ApiErrorException(result))
                }
            }
        }
    }
}
