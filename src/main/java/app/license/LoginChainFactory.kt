/*
 * Builds the Single that resolves a LicenseState through AuthResultHandler and then flat-maps the
 * handler's result. Kind 0 routes it through LoginResultMapper and other kinds through
 * LolaErrorMapper. A new chain is built on each call, and the handler runs only on subscription
 * because SingleCreate defers its source.
 */
package app.license

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.operators.single.SingleCreate
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap

class LoginChainFactory(
    private val license: LicenseManager,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(state: Any?): Any {
        // Both kinds first run the same AuthResultHandler on the state; they differ only in how
        // its result is mapped.
        return when (kind) {
            // With kind 0, a LolaErrorState from the handler is replaced by the state
            // deleteLicenseCache emits, while any other state passes through unchanged.
            0 -> SingleFlatMap(
                SingleCreate(
                    AuthResultHandler(
                        state as LicenseState,
                        license,
                        Int.MAX_VALUE
                    )
                ),
                { LoginResultMapper(license)(it) as Single<LicenseState> }
            )
            else -> SingleFlatMap(
                SingleCreate(
                    AuthResultHandler(
                        state as LicenseState,
                        license,
                        Int.MAX_VALUE
                    )
                ),
                { LolaErrorMapper(license)(it) as Single<LicenseState> }
            )
        }
    }
}
