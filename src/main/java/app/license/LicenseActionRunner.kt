package app.license

import app.analytics.AnalyticsEvent
import log.AppLog

/**
 * mode 0 produces an auth token. Any other mode fetches the secure string.
 */
class LicenseActionRunner(val owner: LicenseManager, val mode: Int) : g3.y_2 {
    override fun b(emitter: v3.a_2.a_3) {
        when (mode) {
            0 -> {
                // An empty string means no token yet. Only then is the library asked, and a held
                // token is returned as a refresh result.
                if (owner.auIdToken != "") {
                    val value = owner.auIdToken
                    emitter.a(LicenseManager.AuthTokenResult.RefreshAuthTokenResult(value))
                    return
                }

                val result = owner.lolaLib.requestAuthToken(ContactEditBindingBase(owner, emitter))
                // Only a non-zero code is reported here. For zero, nothing is emitted in this
                // method, and completion is left to the object built with the emitter.
                if (result.a != 0) {
                    when (result.a) {
                        // code 5 is passed on with its message only
                        5 -> emitter.b(LicenseManager.LicenseValidationException(result.b))
                        else -> emitter.b(
                            LicenseManager.ApiErrorException(
                                result
                            )
                        )
                    }
                }
            }
            else -> {
                // A throw from getSecureString is passed to the emitter instead of escaping b.
                val secureString = try {
                    owner.lolaLib.getSecureString()
                } catch (e: Throwable) {
                    emitter.b(e)
                    return
                }
                if (secureString.b.a != 0) {
                    when (secureString.b.a) {
                        // code 5 is passed on with its message only
                        5 -> emitter.b(LicenseManager.LicenseValidationException(secureString.b.b))
                        else -> {
                            // Only codes other than 5 are logged and counted in analytics.
                            AppLog.error("getSecureString Failed: ${secureString.b.a}")
                            AnalyticsEvent.Auth_Error_LOLa.log(secureString.b.a)
                            emitter.b(
                                LicenseManager.ApiErrorException(
                                    secureString.b
                                )
                            )
                        }
                    }
                    return
                }
                emitter.a(secureString)

            }

        }
    }
}
