/*
 * Stores a SecureStringResult's data as the auth token. It emits that token through the Maybe, or
 * completes empty when the data is null or empty.
 */
package app.license

import io.reactivex.rxjava3.core.MaybeEmitter
import app.lola.auth.LolaClient

internal class TokenObserverHandler(
    private val license: LicenseManager,
    private val callback: MaybeEmitter<in LicenseManager.AuthTokenResult>
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val result = value as LolaClient.SecureStringResult
        val token = result.data

        // A null token is stored as an empty string, so authToken is cleared rather than left with
        // its previous value.
        license.authToken = token ?: ""

        if (!token.isNullOrEmpty()) {
            callback.onSuccess(LicenseManager.AuthTokenResult.GetAuthTokenResult(license.authToken))
        } else {
            callback.onComplete()
        }
    }
}
