/*
 * Ignores the value it receives and emits the stored Throwable as the Maybe's error, ending it.
 */
package app.license

import io.reactivex.rxjava3.core.MaybeEmitter

class ErrorReporter(
    private val observer: MaybeEmitter<*>,
    private val error: Throwable
) : Function1<Any?, Unit> {
    override fun invoke(e: Any?) {
        observer.onError(error)
    }
}
