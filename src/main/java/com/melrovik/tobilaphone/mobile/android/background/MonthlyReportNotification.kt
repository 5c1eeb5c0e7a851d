package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import app.notification.NotificationUtil
import com.melrovik.tobilaphone.mobile.android.model.CallLogEntry

/** The monthly report notice MonthlyReportWorker shows when last month has call-log rows. */
object MonthlyReportNotification {
    fun show(context: Context, logs: List<CallLogEntry>) {
        if (logs.isNotEmpty()) {
            NotificationUtil.showMonthlyReport()
        }
    }
}
