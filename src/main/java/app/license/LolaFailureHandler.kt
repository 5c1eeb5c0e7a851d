/*
 * Error handler for a Maybe. Every path ends with the Maybe failing with the original error. For
 * API errors with code 10 or 55 it first subscribes to getLola and fails only once that finishes
 * either way. Other errors fail at once, and non-API ones are reported to the crash reporter
 * first.
 */
package app.license

import app.ui3.CrashReporter
import io.reactivex.rxjava3.core.MaybeEmitter

class LolaFailureHandler(
    private val license: LicenseManager,
    private val observer: MaybeEmitter<*>
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        if (error is LicenseManager.ApiErrorException) {
            val apiError = error as LicenseManager.ApiErrorException
            if (apiError.lolaResult.code == 10 || apiError.lolaResult.code == 55) {
                // Run the LOLa call first; either outcome ends with the original error
                license.getLola().subscribe(
                    { ErrorForwarder(observer, error)(it) },
                    { ErrorReporter(observer, error)(it) }
                )
            } else {
                observer.onError(error)
            }
        } else {
            CrashReporter.reportException(error)
            observer.onError(error)
        }
    }
}
