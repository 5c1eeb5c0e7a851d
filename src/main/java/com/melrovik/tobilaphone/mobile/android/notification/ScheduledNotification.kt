/*
 * Runs as a WorkManager job that reads an integer mode from its input data and shows either the
 * payment notification or the monthly report.
 */
package com.melrovik.tobilaphone.mobile.android.notification

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melrovik.tobilaphone.mobile.android.R
import app.notification.SystemNotifier

class ScheduledNotification(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val workMode = inputData.getInt("work_mode", -1)

        // A missing work_mode key yields -1, which fails the job instead of running it.
        if (workMode == -1) {
            return Result.failure()
        }

        // Unrecognized modes show nothing but still report success.
        when (workMode) {
            10101 -> {
                SystemNotifier.showSystemNotification(1004, R.string.payment_notification_title, R.string.payment_notification_text)
            }
            10102 -> {
                SystemNotifier.showMonthlyReport()
            }
        }
        return Result.success()
    }
}
