package app.license

import io.reactivex.rxjava3.core.Flowable

class ManagerRetryMapper(private val manager: LicenseManager, private val mode: Int) : (Flowable<Throwable>) -> Any {
    /**
     * Retry timing comes from LicenseManager.retry; the mode is the retry limit.
     */
    override fun invoke(source: Flowable<Throwable>) = LicenseManager.retry(manager, source, mode)
}
