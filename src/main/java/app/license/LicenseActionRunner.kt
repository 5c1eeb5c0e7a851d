/*
 * Turns one LOLa auth step into a Single for LicenseManager.authenticate, which builds it with
 * mode 0. In mode 0 a non-empty cached token is emitted at once as RefreshAuthTokenResult;
 * otherwise a LOLa login starts. Any other mode reads the secure string and emits it. In both
 * branches a non-zero result code fails the Single: code 5 as LicenseValidationException, others
 * as ApiErrorException.
 */
package app.license

import app.analytics.AnalyticsEvent
import android.util.Log
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

class LicenseActionRunner(val owner: LicenseManager, val mode: Int) : SingleOnSubscribe<Any> {
    override fun subscribe(emitter: SingleEmitter<Any>) {
        when (mode) {
            0 -> {
                if (owner.authToken != "") {
                    val value = owner.authToken
                    emitter.onSuccess(LicenseManager.AuthTokenResult.RefreshAuthTokenResult(value))
                    return
                }

                // On code 0 nothing is emitted here; LolaLoginCallback holds the emitter and must
                // finish the Single.
                val result = owner.lolaLib.login(LolaLoginCallback(owner, emitter))
                if (result.code != 0) {
                    when (result.code) {
                        // code 5 is passed on with its message only
                        5 -> emitter.onError(LicenseManager.LicenseValidationException(result.message))
                        else -> emitter.onError(
                            LicenseManager.ApiErrorException(
                                result
                            )
                        )
                    }
                }
            }
            else -> {
                val secureString = try {
                    // A null result fails the `!!`, and the catch sends that exception as the
                    // error.
                    owner.lolaLib.getSecureString()!!
                } catch (e: Throwable) {
                    emitter.onError(e)
                    return
                }
                if (secureString.event.code != 0) {
                    when (secureString.event.code) {
                        // code 5 is passed on with its message only
                        5 -> emitter.onError(LicenseManager.LicenseValidationException(secureString.event.message))
                        else -> {
                            // Only this path logs and records an analytics event; code 5 skips
                            // both.
                            Log.e("LicenseActionRunner", "getSecureString Failed: ${secureString.event.code}")
                            AnalyticsEvent.Auth_Error_LOLa.log(secureString.event.code)
                            emitter.onError(
                                LicenseManager.ApiErrorException(
                                    secureString.event
                                )
                            )
                        }
                    }
                    // This return keeps the onSuccess below from running after an error has been
                    // sent.
                    return
                }
                emitter.onSuccess(secureString)

            }

        }
    }
}
