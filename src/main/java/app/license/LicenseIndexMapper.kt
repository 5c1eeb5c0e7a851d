package app.license

import io.reactivex.rxjava3.core.Flowable

internal class LicenseIndexMapper(private val license: LicenseManager, private val index: Int, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(t: Any?): Any {
        // Every kind passes the same index and argument 2 to retryWithInterval.
        when (kind) {
            0 -> return LicenseManager.retryWithInterval(license, t as Flowable<Throwable>, index, 2)
            else -> return LicenseManager.retryWithInterval(license, t as Flowable<Throwable>, index, 2)
        }
    }
}
