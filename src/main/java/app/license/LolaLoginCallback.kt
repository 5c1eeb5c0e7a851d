/*
 * Turns LOLa login callbacks into RxJava emitter calls. Success saves the id token and the auth
 * token on the LicenseManager and emits a refresh result. Errors are logged to analytics and crash
 * reporting and emitted as ApiErrorException.
 */
package app.license

import app.analytics.AnalyticsEvent
import app.lola.auth.LolaClient
import app.ui3.CrashReporter
import io.reactivex.rxjava3.core.SingleEmitter
import kotlinx.coroutines.runBlocking

class LolaLoginCallback(val license: LicenseManager, val callback: SingleEmitter<in LicenseManager.AuthTokenResult>) : LolaClient.LolaCallback {
    override fun onSuccess(key: String?, token: String?) {
        key?.run {
            // runBlocking holds this thread until setIdToken finishes, so the id token is saved
            // even when a null token then fails the emitter.
            runBlocking {
                license.appDataRepository.setIdToken(this@run)
            }
        }
        if (token == null) {
            callback.onError(Throwable("LOLa returns null"))
            return
        }
        license.authToken = token
        callback.onSuccess(LicenseManager.AuthTokenResult.RefreshAuthTokenResult(token))
    }

    override fun onError(event: LolaClient.AuthEvent) {
        AnalyticsEvent.Auth_Error_LOLa.log(event.code)
        CrashReporter.reportError("code:${event.code} message:${event.message}")
        callback.onError(LicenseManager.ApiErrorException(event))
    }
}
