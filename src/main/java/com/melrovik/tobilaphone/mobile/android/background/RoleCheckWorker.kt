package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.notification.NotificationId
import app.notification.NotificationUtil
import app.notification.SystemNotifier
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker

/**
 * Where calls are screened through the call-screening role (ROLE_MODE), tells the user when the
 * role is not held, and clears that notice once it is.
 */
class RoleCheckWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        if (RoleChecker.getRoleMode() != RoleChecker.RoleMode.ROLE_MODE) {
            return Result.success()
        }
        if (RoleChecker(applicationContext).isRoleHeldCompat()) {
            NotificationUtil.getNotificationManager().cancel(NotificationId.ROLE_NOTIFICATION.id)
        } else {
            SystemNotifier.showSystemNotification(NotificationId.ROLE_NOTIFICATION.id, R.string.role_notification_text, R.string.role_notification_title)
        }
        return Result.success()
    }
}
