package app.license

import app.analytics.AnalyticsEvent
import app.license.LolaLicense.LolaFailure
import app.license.LolaLicense.TokenState
import app.ui3.CrashReporter

class LolaLoginCallback(val license: LolaLicense, val callback: v3.a_2.a_3<TokenState>) : O1.a_2.a_3 {
    override fun a(key: String?, token: String?) {
        // The key is handed to setIdToken even when token is null and the callback fails below.
        key?.run {
            f4.e.d {
                license.appDataRepository.setIdToken(this@run)
            }
        }
        if (token == null) {
            callback.b(Throwable("LOLa returns null"))
            return
        }
        // authToken is set before the callback fires, so listeners can read it.
        license.authToken = token
        callback.a(TokenState.TokenRequest(token))
    }

    override fun b(event: O1.a_2.b_2) {
        // Logged to analytics and the crash reporter before the error reaches the callback.
        AnalyticsEvent.Auth_Error_LOLa.log(event.a)
        CrashReporter.reportError("code:${event.a} message:${event.b}")
        callback.b(LolaFailure(event))
    }
}
