/*
 * Completes the Single with the stored request state whatever event arrives; the event is never
 * inspected.
 */
package app.license

import io.reactivex.rxjava3.core.SingleEmitter

class TokenResultForwarder(
    private val callback: SingleEmitter<LicenseState>,
    private val request: LicenseState
) : Function1<Any?, Unit> {
    override fun invoke(event: Any?) {
        callback.onSuccess(request)
    }
}
