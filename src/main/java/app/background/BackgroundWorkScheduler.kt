/*
 * Schedules the app's background work with WorkManager. scheduleKeep and rescheduleFromStatus each
 * turn the stored next-background date into a bounded delay and pass it to enqueueChain. They
 * differ only in whether an existing chain is kept or replaced. The chain is a license check that
 * needs a network, then seven workers together, then the blacklist update. It is enqueued under
 * one unique name, and only when the license is paid or trial and an API key is stored.
 * scheduleRoleCheck queues a lone role check on its own unique name.
 */
package app.background

import android.content.Context
import android.text.format.DateUtils
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import app.inject.AppContextHolder
import app.license.ApiKeyManager
import com.melrovik.tobilaphone.mobile.android.background.BlackListUpdate
import com.melrovik.tobilaphone.mobile.android.background.FcmDeviceTokenUpdateWorker
import com.melrovik.tobilaphone.mobile.android.background.LicenseCheckWorker
import com.melrovik.tobilaphone.mobile.android.background.MonthlyReportWorker
import com.melrovik.tobilaphone.mobile.android.background.PelraLioLinkServiceCheckWorker
import com.melrovik.tobilaphone.mobile.android.background.RoleCheckWorker
import com.melrovik.tobilaphone.mobile.android.background.SendFeedback
import com.melrovik.tobilaphone.mobile.android.background.SendLog
import com.melrovik.tobilaphone.mobile.android.background.UserStatusUpdateWorker
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import java.util.Objects
import java.util.concurrent.TimeUnit

object BackgroundWorkScheduler {
    fun scheduleKeep(context: Context) {
        // migrateKey is called for both config keys before NEXT_BACKGROUND_DATE is read, so the
        // delay below reads that key after the migration.
        val status = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.a")
        status.migrateKey(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, "SendingTime")
        status.migrateKey(ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, "PreSendingTime")

        // A missing date reads as -1, so start is far below zero and becomes 10 seconds. For
        // example, a stored date three days ahead gives start over two days, which is cut to one
        // day.
        var start = status.getLong(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, -1) - System.currentTimeMillis()

        if (start > 2 * DateUtils.DAY_IN_MILLIS) {
            start = DateUtils.DAY_IN_MILLIS
        } else if (start < 0) {
            start = 10 * DateUtils.SECOND_IN_MILLIS
        }
        // KEEP leaves an already queued "tbl_background" chain untouched, so calling this
        // repeatedly does not push the run later.
        enqueueChain(context, start, ExistingWorkPolicy.KEEP)
    }
    /**
     * The chain's first request waits only for a connected network, with no charging or battery
     * requirement.
     */
    private val networkConstraints: Constraints =
        Constraints.Builder().setRequiresCharging(false).setRequiresBatteryNotLow(false).setRequiredNetworkType(NetworkType.CONNECTED).build()

    fun scheduleRoleCheck(context: Context) {
        val workManager = WorkManager.getInstance(context)
        // The 10 here is in seconds. REPLACE means each call cancels any pending role check and
        // restarts the delay.
        val rr = buildDelayedRequest(RoleCheckWorker::class.java, 10)
        workManager
                .enqueueUniqueWork("oneRoleCheckWorker", ExistingWorkPolicy.REPLACE, rr)
    }

    private fun buildDelayedRequest(cls: Class<out ListenableWorker>, delay: Long): OneTimeWorkRequest {
        Objects.toString(cls)
        // Failed runs retry with exponential backoff, starting from WorkManager's smallest allowed
        // backoff.
        return OneTimeWorkRequest.Builder(cls)
                .setInitialDelay(delay, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .build()
    }

    fun rescheduleFromStatus(context: Context, next: BackgroundDateHolder = BackgroundDateHolder()) {
        val status = next.applicationStatus.prefs
        status.getLong(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, -1L)

        var start = System.currentTimeMillis()
        start = (status.getLong(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, -1) - System.currentTimeMillis())
        if (start > 2 * DateUtils.DAY_IN_MILLIS) {
            start = DateUtils.DAY_IN_MILLIS
        } else if (start < 0) {
            start = 10 * DateUtils.SECOND_IN_MILLIS
        }
        // Unlike scheduleKeep, REPLACE cancels any queued chain and starts a new one with the
        // fresh delay, so a newly stored date takes effect.
        enqueueChain(context, start, ExistingWorkPolicy.REPLACE)

    }

    private fun buildRequest(cls: Class<out ListenableWorker>): OneTimeWorkRequest {
        return OneTimeWorkRequest.Builder(cls).build()
    }

    private fun enqueueChain(context: Context, delay: Long, existingWorkPolicy: ExistingWorkPolicy) {
        val lice = AppContextHolder.getLicenseService().currentState()
        val apiKeyManager = ApiKeyManager(0)
        // Runs only with a valid license and a stored API key
        if (!lice.isPaidOrTrial || apiKeyManager.getStoredApiKey().isEmpty()) {
            return
        }
        // Only this first request carries the delay, which is in milliseconds, and the network
        // constraint. Every later request starts after it finishes.
        val rc = OneTimeWorkRequest.Builder(LicenseCheckWorker::class.java)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setConstraints(networkConstraints)
                .build()
        val bhr = buildRequest(BlackListUpdate::class.java)
        // then(seq) runs these seven requests in parallel once the license check succeeds.
        val seq = arrayOf(
                buildRequest(SendLog::class.java),
                buildRequest(SendFeedback::class.java),
                buildRequest(MonthlyReportWorker::class.java),
                buildRequest(FcmDeviceTokenUpdateWorker::class.java),
                buildRequest(UserStatusUpdateWorker::class.java),
                buildRequest(PelraLioLinkServiceCheckWorker::class.java),
                buildRequest(RoleCheckWorker::class.java)
        ).filterNotNull()


        // If a request fails, WorkManager fails the requests that depend on it. So a failed
        // license check stops the whole chain, including the blacklist update, which runs last.
        WorkManager.getInstance(context)
                .beginUniqueWork("tbl_background", existingWorkPolicy, rc)
                .then(seq)
                .then(bhr)
                .enqueue()
    }
}
