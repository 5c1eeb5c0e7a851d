/*
 * Flat-map step for a login chain. A LolaErrorState becomes a deferred Single in which
 * deleteLicenseCache decides the emitted state, and any other state is re-emitted as is.
 */
package app.license

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.operators.single.SingleCreate

class LoginResultMapper(private val license: LicenseManager) : Function1<LicenseState, Any> {
    override fun invoke(state: LicenseState): Any {
        return if (state is LicenseState.LolaErrorState) {
            val errorState = state as LicenseState.LolaErrorState
            // Nothing is deleted until the returned Single is subscribed.
            SingleCreate<LicenseState> { emitter ->
                license.deleteLicenseCache(errorState, emitter)
            }
        } else {
            Single.just(state)
        }
    }
}
