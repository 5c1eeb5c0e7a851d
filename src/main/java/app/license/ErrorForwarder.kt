/*
 * Callback that ignores its argument and fails the Maybe with the error captured at construction.
 */
package app.license

import io.reactivex.rxjava3.core.MaybeEmitter

class ErrorForwarder(
    private val observer: MaybeEmitter<*>,
    private val error: Throwable
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        observer.onError(error)
    }
}
