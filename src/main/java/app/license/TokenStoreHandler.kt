package app.license

import io.reactivex.rxjava3.core.SingleEmitter

class TokenStoreHandler(
    private val manager: LicenseManager,
    private val callback: SingleEmitter<Unit>,
) : (SecureString) -> Unit {
    override fun invoke(result: SecureString) {
        val currentManager = manager
        // The token is stored before onSuccess, so subscribers see it once the Single succeeds.
        currentManager.authToken = result.data
        callback.onSuccess(Unit)
    }
}
