/*
 * Ignores the event and completes the Single with the request state captured at construction.
 */
package app.license

import io.reactivex.rxjava3.core.SingleEmitter

class ResultForwarder(
    private val callback: SingleEmitter<LicenseState>,
    private val request: LicenseState
) : Function1<Any?, Unit> {
    override fun invoke(event: Any?) {
        callback.onSuccess(request)
    }
}
