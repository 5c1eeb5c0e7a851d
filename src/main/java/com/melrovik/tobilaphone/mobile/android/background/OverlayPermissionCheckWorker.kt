/*
 * Posts a warning notification when the app may not draw over other apps, checked by a periodic
 * WorkManager job. doWork returns early while AGREED_VERSION is 0 or when Settings.canDrawOverlays
 * is true. Otherwise it shows the draw-overlays warning, and it returns success in every case.
 */
package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import android.provider.Settings
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import app.notification.NotificationUtil
import java.util.concurrent.TimeUnit

class OverlayPermissionCheckWorker(val appContext: Context, params: WorkerParameters): Worker(appContext, params) {
    override fun doWork(): Result {
        val appState = AppState()
        val agreedVersion = appState.prefs.getInt(AppState.AppStateKey.AGREED_VERSION, 0)
        if (agreedVersion == 0) return Result.success()
        if (Settings.canDrawOverlays(appContext))  {
            return Result.success()
        }

        NotificationUtil.showWarningNotification(
            R.string.WarningNotificationTitleForDrawOverlays,
            R.string.WarningNotificationDescForDrawOverlays
        )
        return Result.success()
    }

    // 1日おきに通知を出すようにWorkへ登録する処理
    companion object OverlayPermissionScheduler {
        /**
         * A 2-day repeat interval with a 1-day flex lets each run fall in the last day of every
         * 2-day period. The unique name is the companion's simple name, and KEEP leaves an
         * existing schedule untouched when this is called again.
         */
        fun schedulePeriodicCheck(context: Context) {
            // リクエストを登録する
            val request = PeriodicWorkRequestBuilder<OverlayPermissionCheckWorker>(2, TimeUnit.DAYS, 1, TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiresCharging(false).setRequiredNetworkType(NetworkType.NOT_REQUIRED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(OverlayPermissionScheduler::class.simpleName ?: "", ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }

}
