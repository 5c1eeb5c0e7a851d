/*
 * Copies the secure-string data into the manager's authToken, using an empty string when it is
 * null, then completes the emitter with Unit.
 */
package app.license

import io.reactivex.rxjava3.core.SingleEmitter

class TokenStoreHandler(
    private val manager: LicenseManager,
    private val callback: SingleEmitter<Unit>,
) : (app.lola.auth.LolaClient.SecureStringResult) -> Unit {
    override fun invoke(result: app.lola.auth.LolaClient.SecureStringResult) {
        val currentManager = manager
        currentManager.authToken = result.data ?: ""
        callback.onSuccess(Unit)
    }
}
