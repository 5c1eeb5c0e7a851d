package app.license

import app.callbacks.ResultHandler
import app.callbacks.WrappedCallback
import io.reactivex.rxjava3.internal.operators.maybe.MaybeOnErrorComplete
import io.reactivex.rxjava3.internal.operators.single.SingleCreate

class LogoutFlowFactory(
    private val license: LicenseManager
) : Function1<Any?, Any?> {
    override fun invoke(trigger: Any?): Any {
        // Retries the action through ManagerRetryMapper, then turns any final error into an empty
        // completion. LolaRecoveryCheck accepts every error, so this Maybe never ends with
        // onError.
        return MaybeOnErrorComplete(
            SingleCreate(
                LicenseActionRunner(
                    license,
                    0
                )
            )
                .retryWhen(
                    WrappedCallback(
                        ManagerRetryMapper(
                            license,
                            Int.MAX_VALUE
                        ), 16
                    )
                ).toMaybe(),
            ResultHandler(
                LolaRecoveryCheck(
                    license
                ), 22
            )
        )
    }
}
