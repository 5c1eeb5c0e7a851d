/*
 * Empties the manager's authToken, then lets LicenseManager.shouldRetry decide from attempt count
 * and error.
 */
package app.license

class RetryErrorHandler(private val manager: LicenseManager) : (Int, Throwable) -> Any {
    override fun invoke(
        times: Int,
        th: Throwable,
    ) = LicenseManager
        .shouldRetry(
            manager.also { it.authToken = "" },
            times,
            th,
        )
}
