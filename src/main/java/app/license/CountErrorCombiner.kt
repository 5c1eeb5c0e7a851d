/*
 * Retry predicate over (attempt count, error) pairs that hands both to LicenseManager.shouldRetry;
 * every kind takes the same path.
 */
package app.license

class CountErrorCombiner(
    private val license: LicenseManager,
    private val kind: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(count: Any?, error: Any?): Any {
        when (kind) {
            0 -> return LicenseManager.shouldRetry(license, count as Int?, error as Throwable?)
            else -> return LicenseManager.shouldRetry(license, count as Int?, error as Throwable?)
        }
    }
}
