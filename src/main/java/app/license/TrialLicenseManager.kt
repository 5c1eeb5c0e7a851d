package app.license

import app.http.HttpClientHolder
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.http.apiModel.TrialRequest
import io.reactivex.rxjava3.core.Single
import preferences.PreferenceEditor

/**
 * The trial: its end as the server last reported it (trials/check, trials/get), kept in
 * preferences so that the state can be told without the network.
 */
class TrialLicenseManager {
    val store: PreferenceEditor = AppContextHolder.getPreferences(AppConfigHolder.config.appId + ".au_license_trial")

    enum class TrialState {
        LAST_AUTH_TIME,
        TRIAL_END_TIME,
        IS_TRIAL_ACTIVE,
    }

    fun isTrialActive(): Boolean = store.getBoolean(TrialState.IS_TRIAL_ACTIVE)

    /**
     * From the stored trial end: TrialState with the time left plus [extraMillis] while that is
     * positive, NO_LICENSE after it, NO_DATA when the server never reported a trial.
     */
    fun checkTrialStatus(extraMillis: Long): LicenseState {
        if (!store.contains(TrialState.TRIAL_END_TIME)) return LicenseState.NoDataState.NO_DATA
        val remain = store.getLong(TrialState.TRIAL_END_TIME, 0L) + extraMillis - System.currentTimeMillis()
        return if (isTrialActive() && remain > 0) LicenseState.TrialState("Trial", remain) else LicenseState.NoLicenseState.NO_LICENSE
    }

    /**
     * Asks the server: an active trial gives its remaining time (trials/get); a trial that can
     * still start gives NO_DATA; otherwise NO_LICENSE.
     */
    fun fetchTrialStatus(): Single<LicenseState> {
        val api = HttpClientHolder.get()
        return api.checkTrial(TrialRequest()).flatMap { check ->
            when {
                check.isActive() -> api.getTrialExpiry(TrialRequest()).map { expiry ->
                    recordTrialExpiry(expiry.remainMillis)
                    checkTrialStatus(0L)
                }
                else -> {
                    store.putBoolean(TrialState.IS_TRIAL_ACTIVE, false)
                    store.putLong(TrialState.LAST_AUTH_TIME, System.currentTimeMillis())
                    Single.just(if (check.isTrialable()) LicenseState.NoDataState.NO_DATA else LicenseState.NoLicenseState.NO_LICENSE)
                }
            }
        }
    }

    /** Keeps the trial end the server reported as time remaining from now. */
    fun recordTrialExpiry(remainMillis: Long) {
        val now = System.currentTimeMillis()
        store.putLong(TrialState.TRIAL_END_TIME, now + remainMillis)
        store.putBoolean(TrialState.IS_TRIAL_ACTIVE, remainMillis > 0)
        store.putLong(TrialState.LAST_AUTH_TIME, now)
    }

    companion object {
        /** How long after the last server answer the stored trial state is used as it is. */
        const val TRIAL_EXPIRED_TIME = 24 * 60 * 60 * 1000L
    }
}
