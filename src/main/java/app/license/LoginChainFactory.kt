package app.license

import app.callbacks.MultiPurposeAction
import app.callbacks.WrappedCallback
import io.reactivex.rxjava3.internal.operators.single.SingleCreate
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap

class LoginChainFactory(
    private val license: LicenseManager,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(state: Any?): Any {
        // Both kinds first run the same MultiPurposeAction on the state; they differ only in how
        // its result is mapped.
        return when (kind) {
            // Kind 0 maps through LoginResultMapper; every other kind maps through
            // LolaErrorMapper.
            0 -> SingleFlatMap(
                SingleCreate(
                    MultiPurposeAction(
                        3,
                        state as LicenseState,
                        license
                    )
                ),
                WrappedCallback(LoginResultMapper(license), 22)
            )
            else -> SingleFlatMap(
                SingleCreate(
                    MultiPurposeAction(
                        3,
                        state as LicenseState,
                        license
                    )
                ),
                WrappedCallback(LolaErrorMapper(license), 23)
            )
        }
    }
}
