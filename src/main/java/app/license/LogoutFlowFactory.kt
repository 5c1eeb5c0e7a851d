/*
 * Builds a Maybe that runs LicenseActionRunner with kind 0 and retries its errors through
 * ManagerRetryMapper with Int.MAX_VALUE. Any error that still comes out is turned into an empty
 * completion.
 */
package app.license

import io.reactivex.rxjava3.internal.operators.maybe.MaybeOnErrorComplete
import io.reactivex.rxjava3.internal.operators.single.SingleCreate

class LogoutFlowFactory(
    private val license: LicenseManager
) : Function1<Any?, Any?> {
    override fun invoke(trigger: Any?): Any {
        return MaybeOnErrorComplete(
            SingleCreate(
                LicenseActionRunner(
                    license,
                    0
                )
            )
                .retryWhen {
                    ManagerRetryMapper(
                        license,
                        Int.MAX_VALUE
                    )(it)
                }.toMaybe(),
            {
                // LolaRecoveryCheck always returns true, so every error completes the Maybe. For
                // codes 10 and 55 it first makes a blocking getLola call.
                LolaRecoveryCheck(
                    license
                )(it) as Boolean
            }
        )
    }
}
