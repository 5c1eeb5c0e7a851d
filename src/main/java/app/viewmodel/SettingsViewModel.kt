/*
 * ViewModel for the settings menu. On creation it fills the LiveData for the version label, the
 * trial status line and the notification badge, and calls migrateKey on two stored preference
 * keys. After that only the badge is read again, through reload or refreshNotifyState, while
 * isLoading is left for the screen to toggle.
 */
package app.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import app.license.LicenseService
import app.license.LicenseState
import app.license.SubscriptionManager
import app.notification.DetectionNotifier
import app.notification.NotificationUtil
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore.ConfigKey

class SettingsViewModel : ViewModel() {
    val versionText: MutableLiveData<String> = MutableLiveData()
    val hasNotifications: MutableLiveData<Boolean> = MutableLiveData()
    val statusText: MutableLiveData<String> = MutableLiveData()
    /** True while the menu reloads; LicenseFragment shows its loading view meanwhile. */
    val isLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        val licenseService = AppContextHolder.getLicenseService() as LicenseService
        // The badge starts off and stays off until refreshNotifyState reads the stored count.
        hasNotifications.setValue(false)
        val licenseState = licenseService.stateForRemaining(SubscriptionManager.trialWindowMillis)
        // statusText gets a value only for a trial license; for any other state it keeps no value.
        if (licenseState is LicenseState.TrialState) {
            val format = AppContextHolder.context.getString(R.string.trial_mode_expire_at)
            // remainDays fills the placeholder in the trial_mode_expire_at format string.
            statusText.setValue(String.format(format, licenseState.remainDays))
        }

        val prefs = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.a")
        prefs.migrateKey(ConfigKey.NEXT_BACKGROUND_DATE, "SendingTime")
        prefs.migrateKey(ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, "PreSendingTime")

        val config = AppConfigHolder.config
        // The label is the text Ver. followed directly by the config's versionName.
        versionText.setValue("Ver." + config.versionName)
    }

    /** Reads again what can change while the menu is open: the notification badge. */
    fun reload() = refreshNotifyState()

    @SuppressLint("CheckResult")
    fun refreshNotifyState() {
        // The badge turns on only when the stored NOTIFY_COUNT is above zero; a missing count
        // defaults to 0, which leaves it off.
        hasNotifications.setValue(NotificationUtil.getDetectionNotify().counterStore.get(DetectionNotifier.DetectionCounter.NOTIFY_COUNT, 0).toInt() > 0)
    }
}
