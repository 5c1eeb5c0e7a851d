package app.license

import app.lola.auth.LolaClient
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import org.reactivestreams.Publisher

class AuthResultHandler(val result: LicenseState, val owner: LicenseManager, val attempt: Int) : SingleOnSubscribe<LicenseState> {
    /**
     * Paid and NoLicense both store the smart-pass flag and restamp LAST_AUTH_TIME, which
     * restarts the window in isLicenseValid. LolaErrorState is emitted at once and skips the license
     * check below. Other states reach the check without touching preferences.
     */
    override fun subscribe(emitter: SingleEmitter<LicenseState>) {
        val preference = owner.preference
        if (result is LicenseState.PaidState) {
            owner.setSmartPass(true)
            preference.putLong(LicenseManager.PreferenceKey.LAST_AUTH_TIME, System.currentTimeMillis())
        } else if (result == LicenseState.NoLicenseState.NO_LICENSE) {
            owner.setSmartPass(false)
            preference.putLong(LicenseManager.PreferenceKey.LAST_AUTH_TIME, System.currentTimeMillis())
        } else if (result is LicenseState.LolaErrorState) {
            emitter.onSuccess(result)
            return
        }
        val token = owner.authToken
        // Stores the token in LOLa's secure storage; a failed store is an ApiErrorException.
        val source = Single.fromCallable {
            val stored = owner.lolaLib.storeSecureString(token)
            if (stored.code != 0) throw LicenseManager.ApiErrorException(stored)
            stored
        }
        val licenseCheckMapper = LicenseIndexMapper(owner, attempt, 1)
        @Suppress("UNCHECKED_CAST")
        val checked = source.retryWhen { licenseCheckMapper(it) as Publisher<*> }
        val onSuccess = ResultForwarder(emitter, result)
        val onError = LolaErrorRouter(emitter, result)
        checked.subscribe({ onSuccess(it) }, { onError(it) })
    }
}
