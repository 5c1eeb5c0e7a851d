/*
 * Predicate for MaybeOnErrorComplete that always returns true. For API errors with code 10 or 55
 * it first blocks on getLola on the manager's scheduler, reporting and swallowing any failure.
 */
package app.license

import app.ui3.CrashReporter

class LolaRecoveryCheck(
    private val license: LicenseManager
) : Function1<Any?, Any?> {
    override fun invoke(error: Any?): Any {
        if (error is LicenseManager.ApiErrorException && (error.lolaResult.code == 10 || error.lolaResult.code == 55)) {
            try {
                license.getLola().subscribeOn(license.scheduler)
                        .blockingGet()
            } catch (failure: Throwable) {
                CrashReporter.reportException(failure)
            }

        }
        return true
    }
}
