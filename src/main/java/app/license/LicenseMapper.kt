/*
 * Kind 0 wraps the error stream in LicenseManager.retry with a retry limit of 6. Any other kind
 * treats the input as a LicenseState and builds a Single from AuthResultHandler with
 * Int.MAX_VALUE.
 */
package app.license

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.operators.single.SingleCreate

internal class LicenseMapper(
    private val license: LicenseManager,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(t: Any?): Any {
        when (kind) {
            0 -> return LicenseManager.retry(license, t as Flowable<Throwable>, 6)
            else -> return SingleCreate(AuthResultHandler(t as LicenseState, license, Int.MAX_VALUE))
        }
    }
}
