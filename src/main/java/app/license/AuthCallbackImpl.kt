/*
 * Adapts the LolaClient callback to an RxJava SingleEmitter. On success it stores the ID token in
 * the repository, saves the key as the manager's auth token and emits it. A LOLa error is logged
 * to analytics and the crash reporter, then fails the Single as ApiErrorException.
 */
package app.license

import app.analytics.AnalyticsEvent
import app.ui3.CrashReporter
import io.reactivex.rxjava3.core.SingleEmitter
import kotlinx.coroutines.runBlocking
import app.lola.auth.LolaClient

class AuthCallbackImpl(
    private val license: LicenseManager,
    private val callback: SingleEmitter<in LicenseManager.AuthTokenResult>
) : LolaClient.LolaCallback {
    override fun onSuccess(token: String?, key: String?) {
        if (token != null) {
            // runBlocking holds this callback thread until setIdToken finishes, so the ID token is
            // saved before the Single emits.
            runBlocking {
                license.appDataRepository.setIdToken(token)
            }
        }
        // A null token alone is not an error; only a null key fails the Single.
        if (key != null) {
            license.authToken = key
            callback.onSuccess(LicenseManager.AuthTokenResult.GetAuthTokenResult(license.authToken))
        } else {
            callback.onError(Throwable("auoneToken is nothing"))
        }
    }

    override fun onError(event: LolaClient.AuthEvent) {
        AnalyticsEvent.Auth_Error_LOLa.log(event.code)
        CrashReporter.reportError("code:" + event.code + " message:" + event.message)
        callback.onError(LicenseManager.ApiErrorException(event))
    }
}
