/*
 * Error handler that ignores the error and completes the Single with CALL_DELETE_DATA, as a
 * success.
 */
package app.license

import io.reactivex.rxjava3.core.SingleEmitter

class ErrorEmitter(
    private val callback: SingleEmitter<LicenseState>
) : Function1<Any?, Unit> {
    override fun invoke(e: Any?) {
        callback.onSuccess(LicenseState.CallDeleteDataState.CALL_DELETE_DATA)
    }
}
