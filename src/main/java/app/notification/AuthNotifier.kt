/*
 * Posts and removes the logout notice on the "auth" channel, with the system-message text as its
 * body. Both calls use the same notification id, so cancelling removes exactly what showing
 * posted, and showing again replaces any earlier notice.
 */
package app.notification

import com.melrovik.tobilaphone.mobile.android.R
import app.inject.AppContextHolder

object AuthNotifier {
    fun showAuthNotification() {
        val notificationId = NotificationId.LOLA_AUTH_NOTIFICATION.id
        val message = AppContextHolder.context.getString(R.string.NotificationSystemMsg)
        val title = AppContextHolder.context.getString(R.string.NotificationLogout)

        // Tapping the notice opens the splash screen, and auto-cancel dismisses it at the same
        // time.
        val builder =
            NotificationUtil.createSplashNotificationBuilder("auth").setAutoCancel(true).apply {
                setAutoCancel(true)
                setContentTitle(title)
                setContentText(message)
            }
        val notification = builder.build()
        val notificationManager = NotificationUtil.getNotificationManager()

        notificationManager.notify(notificationId, notification)
    }

    fun cancelAuthNotification() {
        val notificationManager = NotificationUtil.getNotificationManager()
        notificationManager.cancel(NotificationId.LOLA_AUTH_NOTIFICATION.id)
    }
}
