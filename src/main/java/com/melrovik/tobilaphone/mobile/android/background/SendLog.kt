/*
 * Runs as a WorkManager job that reports the app's background-run state to Firebase Analytics.
 * doWork compares the current time with a timestamp stored in ConfigStore and reads the system
 * data-saver status through getNetworkRestrictedStatus. It logs both, plus the raw delay, as one
 * BACKGROUND_STATUS event. When the license service reports a paid or trial state, it also sets a
 * License user property. The only result returned is success.
 */
package com.melrovik.tobilaphone.mobile.android.background

import app.analytics.AnalyticsHelper
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker
import app.analytics2.AnalyticsEvent

class SendLog(ctx: Context, params: WorkerParameters) : Worker(ctx, params) {
    private val analyticsHelper = AnalyticsHelper.Holder.instance
    private val appInfo = RoleChecker(ctx)
    private val appDataStore = ConfigStore()


    override fun doWork(): Result {
        val nextBgDate = System.currentTimeMillis()
        val lastBgDate = appDataStore.prefs.getLong(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, -1L)
        // diff is the number of milliseconds since the stored time. With no stored value, the -1
        // default makes diff roughly the current epoch time.
        val diff = nextBgDate - lastBgDate
        // Under one minute counts as on schedule. For example, a stored time 30,000 ms ago gives
        // "true", and one 90,000 ms ago gives "false".
        val onSchedule = if (diff < 60000) "true" else "false"

        val dataSaverMode = when (getNetworkRestrictedStatus()) {
            NetworkDataMode.DISABLED -> "Disabled"
            NetworkDataMode.ENABLED -> "Enable"
            NetworkDataMode.WHITELISTED -> "WhiteListed"
            NetworkDataMode.NONE -> "None"
        }
        val data = Bundle()

        AnalyticsHelper.put(data, AnalyticsHelper.AnalyticsParam.DATA_SAVER.key, dataSaverMode)
        AnalyticsHelper.put(data, AnalyticsHelper.AnalyticsParam.ON_SCHEDULE.key, onSchedule)
        AnalyticsHelper.put(data, AnalyticsHelper.AnalyticsParam.BACKGROUND_DELAY_TIME.key, diff)

        val fa = FirebaseAnalytics.getInstance(AppContextHolder.context)
        fa.logEvent(AnalyticsEvent.BACKGROUND_STATUS.key, data)

        val subscriptionManager = AppContextHolder.getLicenseService()
        val licenseState = subscriptionManager.currentState()

        // Only paid or trial states write the License property; for any other state no user
        // property is set.
        if (licenseState.isPaidOrTrial) {
            val license = licenseState.name
            val path = FirebaseAnalytics.getInstance(AppContextHolder.context)
            path.setUserProperty("License", license)
        }

        return Result.success()
    }

		/**
		 * Maps restrictBackgroundStatus to NetworkDataMode. If the ConnectivityManager cast fails,
		 * the status reads as null, and null or any unlisted value falls into the else branch.
		 */
		private fun getNetworkRestrictedStatus(): NetworkDataMode {
			val connectivityManager = appInfo.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

			val status = when (connectivityManager?.restrictBackgroundStatus) {
					ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> NetworkDataMode.ENABLED
					ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> NetworkDataMode.WHITELISTED
					ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED -> NetworkDataMode.DISABLED
					else -> NetworkDataMode.DISABLED
			}

			return status
		}

    /** The data-saver (restrict background) status, as logged in BACKGROUND_STATUS. */
    enum class NetworkDataMode {
        DISABLED,
        ENABLED,
        WHITELISTED,
        NONE,
    }
}
