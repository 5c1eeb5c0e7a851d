/*
 * Success callback that discards its result and completes the Single with
 * CallDeleteDataState.CALL_DELETE_DATA.
 */
package app.license

import io.reactivex.rxjava3.core.SingleEmitter

class SuccessEmitter(
    private val callback: SingleEmitter<LicenseState>
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        callback.onSuccess(LicenseState.CallDeleteDataState.CALL_DELETE_DATA)
    }
}
