/*
 * Posts app-level system notices on the "system" channel, each under a caller-chosen or fixed id,
 * so a repeat replaces the earlier notice. Resource-based notices are resolved to strings and
 * passed to the raw poster. The monthly report builds its own intent to the splash activity,
 * carrying a MONTHLY_REPORT action.
 */
package app.notification

import android.content.Intent
import com.melrovik.tobilaphone.mobile.android.activity.TPSplashActivity

object SystemNotifier {
    fun showSystemNotification(
        id: Int,
        res_id_text: Int,
        res_id_desc: Int,
        vararg desc_args: Any,
    ) {
        val text = NotificationUtil.context.getString(res_id_text)
        // Format arguments are applied only when given, so a description without arguments is
        // shown exactly as written, literal percent signs included.
        val desc = if (desc_args.isEmpty()) NotificationUtil.context.getString(res_id_desc) else NotificationUtil.context.getString(res_id_desc, *desc_args)
        showSystemNotificationRaw(id, text, desc)
    }

    fun showSystemNotificationRaw(
        id: Int,
        text: String,
        desc: String,
    ) {
        val builder =
            NotificationUtil.createSplashNotificationBuilder("system")
                .setAutoCancel(true)
                .apply {
                    setContentText(text)
                    // The description becomes the title and the text becomes the body.
                    setContentTitle(desc)
                }
        val notification = builder.build()
        val notificationManager = NotificationUtil.getNotificationManager()

        notificationManager.notify(id, notification)
    }

    fun cancelSystemNotifications() {
        // Clears these four known ids but leaves the monthly report in place.
        val notificationManager = NotificationUtil.getNotificationManager()
        notificationManager.cancel(NotificationId.SYSTEM_NOTIFICATION_EXPIRED.id)
        notificationManager.cancel(NotificationId.SYSTEM_NOTIFICATION_UPDATE.id)
        notificationManager.cancel(NotificationId.SYSTEM_NOTIFICATION_DATA_SAVER.id)
        notificationManager.cancel(NotificationId.SYSTEM_NOTIFICATION_PLUS_MESSAGE_LINK.id)
    }

    fun showMonthlyReport() {
        val notificationManager = NotificationUtil.getNotificationManager()
        // Built directly instead of through the splash helper so that an action can be set on the
        // intent.
        val builder = NotificationUtil.createNotificationBuilder(
            "system",
            Intent(NotificationUtil.context, TPSplashActivity::class.java)
                .setAction("MONTHLY_REPORT"),
        ).apply {
            setAutoCancel(true)
            setContentTitle("今月の通知実績をレポートしました")
            setContentText("アプリから確認できます。")
        }
        notificationManager.notify(
            NotificationId.SYSTEM_NOTIFICATION_MONTHLY_REPORT.id,
            builder.build(),
        )
    }
}
