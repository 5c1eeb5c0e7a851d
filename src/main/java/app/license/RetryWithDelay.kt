package app.license

import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The retry signal for retryWhen: after the n-th error it waits n times [delayMillis], until
 * [maxRetries] retries have been spent; then the error ends the stream.
 */
class RetryWithDelay(
    private val counter: AtomicInteger,
    private val maxRetries: Int,
    private val delayMillis: Long,
) : (Throwable) -> Flowable<Any> {
    override fun invoke(error: Throwable): Flowable<Any> {
        val attempt = counter.incrementAndGet()
        return if (attempt <= maxRetries) {
            Flowable.timer(delayMillis * attempt, TimeUnit.MILLISECONDS).map { it as Any }
        } else {
            Flowable.error(error)
        }
    }
}
