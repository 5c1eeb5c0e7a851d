package app.license

import app.lola.auth.LolaClient
import io.reactivex.rxjava3.core.SingleEmitter

/**
 * Receives the end of the interactive au ID login: a failure fails [emitter] (code 5 as a
 * LicenseValidationException), a success fetches the tokens, which AuthCallbackImpl hands on.
 */
class LoginRequester(
    private val manager: LicenseManager,
    private val emitter: SingleEmitter<in LicenseManager.AuthTokenResult>,
) {
    fun onAuthError(event: LolaClient.AuthEvent) {
        if (event.code == 5) {
            emitter.onError(LicenseManager.LicenseValidationException(event.message))
        } else {
            emitter.onError(LicenseManager.ApiErrorException(event))
        }
    }

    fun updateLoginState() {
        manager.updateLoginState()
        val result = manager.lolaLib.register(AuthCallbackImpl(manager, emitter))
        if (result.code != 0) {
            onAuthError(result)
        }
    }
}
