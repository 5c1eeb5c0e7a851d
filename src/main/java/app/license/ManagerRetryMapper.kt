package app.license

import io.reactivex.rxjava3.core.Flowable

class ManagerRetryMapper(private val manager: LicenseManager, private val mode: Int) : (Flowable<Throwable>) -> Any {
    /**
     * Retry timing and limits come from retryWithInterval. Only the mode and a fixed 2 are passed.
     */
    override fun invoke(source: Flowable<Throwable>) = manager.retryWithInterval(source, mode, 2)
}
