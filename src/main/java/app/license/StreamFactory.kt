/*
 * Casts its input to LolaClient.AuthEvent, so any other type throws. It then returns a Maybe
 * backed by DelegatingCallback with 15; the event itself is not used.
 */
package app.license

import app.ui.DelegatingCallback
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCreate
import app.lola.auth.LolaClient

class StreamFactory(private val license: LicenseManager) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any {
        result as LolaClient.AuthEvent

        return MaybeCreate(DelegatingCallback(license, 15))
    }
}
