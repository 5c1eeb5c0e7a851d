/*
 * Error callback that never fails the Single and always emits a state. An API error with code 10
 * or 55 emits LolaErrorState carrying the LOLa result, and any other API error emits the request
 * state.
 */
package app.license

import app.ui3.CrashReporter
import io.reactivex.rxjava3.core.SingleEmitter

class LolaRetryErrorRouter(
    private val callback: SingleEmitter<LicenseState>,
    private val request: LicenseState
) : Function1<Any?, Unit> {
    override fun invoke(error: Any?) {
        if (error is LicenseManager.ApiErrorException) {
            val apiError = error as LicenseManager.ApiErrorException
            // For example, code 10 emits LolaErrorState(lolaResult), while code 7 emits request as
            // is.
            if (apiError.lolaResult.code == 10 || apiError.lolaResult.code == 55) {
                val errorState = LicenseState.LolaErrorState(apiError.lolaResult)
                callback.onSuccess(errorState)
            } else {
                callback.onSuccess(request)
            }
        } else {
            // Non-API errors reach the crash reporter before falling back to the request state.
            CrashReporter.reportException(error as Throwable)
            callback.onSuccess(request)
        }
    }
}
