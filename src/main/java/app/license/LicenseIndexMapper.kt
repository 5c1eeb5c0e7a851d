package app.license

import io.reactivex.rxjava3.core.Flowable

internal class LicenseIndexMapper(private val license: LicenseManager, private val index: Int, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(t: Any?): Any {
        // Every kind passes the same index as the retry limit.
        when (kind) {
            0 -> return LicenseManager.retry(license, t as Flowable<Throwable>, index)
            else -> return LicenseManager.retry(license, t as Flowable<Throwable>, index)
        }
    }
}
