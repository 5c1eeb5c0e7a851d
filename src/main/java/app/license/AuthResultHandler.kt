package app.license

import lambdas.CapturingLambda

class AuthResultHandler(val result: LicenseState, val owner: LicenseManager, val attempt: Int) : g3.y_2 {
    /**
     * Valid and NotSmartPass both store the smart-pass flag and restamp LAST_AUTH_TIME, which
     * restarts the window in isLicenseValid. LolaError is emitted at once and skips the license
     * check below. Other states reach the check without touching preferences.
     */
    override fun b(emitter: v3.a_2.a_3) {
        val preference = owner.preference
        if (result is LicenseState.Valid) {
            owner.setSmartPass(true)
            preference.putLong(LicenseManager.PreferenceKey.LAST_AUTH_TIME, System.currentTimeMillis())
        } else if (result is LicenseState.NotSmartPass) {
            owner.setSmartPass(false)
            preference.putLong(LicenseManager.PreferenceKey.LAST_AUTH_TIME, System.currentTimeMillis())
        } else if (result is LicenseState.LolaError) {
            emitter.a(result)
            return
        }
        val token = owner.auIdToken
        val source = v3.a_2(CapturingLambda(3, owner, token))
        val licenseCheckMapper = LicenseCheckMapper(owner, attempt, 1)
        val checked = source.j { licenseCheckMapper(it) }
        val onSuccess = AuthSuccessConsumer(emitter, result)
        val onError = AuthErrorConsumer(emitter, result)
        checked.k({ onSuccess(it) }, { onError(it) })
    }
}
