/*
 * Handles the LOLa event from a delete-data call. It reports the code and throws on code 5.
 * Otherwise it clears the auth token and smart-pass flag, steps the login state down and passes
 * the event on.
 */
package app.license

import app.ui3.CrashReporter
import app.lola.auth.LolaClient

class DeleteDataHandler(private val license: LicenseManager) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any? {
        val event = result as LolaClient.AuthEvent

        val code = event.code

        CrashReporter.reportError("deleteData code: $code")
        // Code 5 throws LicenseValidationException before any of the state below is cleared.
        if (code == 5) {
            throw LicenseManager.LicenseValidationException(event.message)
        }
        license.authToken = ""
        license.setSmartPass(false)
        // Drop the LOLa part of the login state
        license.loginState = when (license.loginState) {
            LicenseManager.LoginState.NO_LOGIN -> LicenseManager.LoginState.NO_LOGIN
            LicenseManager.LoginState.AST_LOGIN -> LicenseManager.LoginState.AST_LOGIN
            LicenseManager.LoginState.LOLA_LOGIN -> LicenseManager.LoginState.NO_LOGIN
            LicenseManager.LoginState.MULTI_LOGIN -> LicenseManager.LoginState.AST_LOGIN
        }
        return event
    }
}
