/*
 * Manages the notifications posted for push messages. It cancels the numbered push and news
 * notifications by walking their stored counters, and it posts the login-required notice on the
 * general "notification" channel. The counters live in preferences named after the push channel
 * id, and the cancel methods reset them to zero after sweeping.
 */
package app.notification

import app.license.ApiKeyManager
import app.pelralio.PelraLioChecker
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import storage.NewsStore

class PushNotifier {
    companion object {
        val pushChannelId = "${AppConfigHolder.config.appId}.push_notification"
    }

    val notificationChannelId = "notification"

    enum class PushStateKey {
        LAST_PUSH_ID,
        NOTIFY_COUNT,
        NEWS_COUNT,
        NEWS_BADGE,
        PUSH_ENABLED,
        SHOULD_ASK,
        ASKED_PUSH,
    }

    val counterStore = AppContextHolder.getPreferences(pushChannelId)
    val newsStore = NewsStore()
    val notificationHelper = AppContextHolder.getLicenseService()
    val pushStateStore = ApiKeyManager()
    val notificationLocator = PelraLioChecker(AppContextHolder.context)
    val appDataStore = ConfigStore()
    val appState = AppState()

    fun cancelPushNotifications() {
        // Cancels ids base + 0 through base + count inclusive, so a stored count of 3 clears four
        // slots. Cancelling an id that has nothing posted has no effect.
        val lastCnt = counterStore.get(PushStateKey.NOTIFY_COUNT, 0).toInt()
        if (lastCnt >= 0) {
            for (i in 0..lastCnt) {
                val notificationId = NotificationId.PUSH_NOTIFICATION_NOTICES_ID.id + i
                NotificationUtil.getNotificationManager().cancel(notificationId)
            }
        }
        counterStore.put(PushStateKey.NOTIFY_COUNT, 0L)
        // The news series and the login-required notice are cleared as well, so one call empties
        // every series this class tracks.
        cancelNewsNotifications()
        NotificationUtil.getNotificationManager().cancel(NotificationId.PUSH_NOTIFICATION_NEED_LOGIN.id)
    }

    fun cancelNewsNotifications() {
        val lastCnt = counterStore.get(PushStateKey.NEWS_COUNT, 0).toInt()
        if (lastCnt >= 0) {
            for (i in 0..lastCnt) {
                NotificationUtil.getNotificationManager().cancel(NotificationId.PUSH_NOTIFICATION_NEWS_ID.id + i)
            }
        }
        counterStore.put(PushStateKey.NEWS_COUNT, 0L)
    }

    /**
     * Same wording as the auth notifier's logout notice but under its own id and channel, so the
     * two can be shown and cancelled independently.
     */
    fun showLoginRequiredNotification() {
        val builder = NotificationUtil.createSplashNotificationBuilder(notificationChannelId)
            .setAutoCancel(true)
            .setContentTitle(AppContextHolder.context.getString(R.string.NotificationLogout))
            .setContentText(AppContextHolder.context.getString(R.string.NotificationSystemMsg))
        val notification = builder.build()
        val notificationManager = NotificationUtil.getNotificationManager()
        notificationManager.notify(NotificationId.PUSH_NOTIFICATION_NEED_LOGIN.id, notification)
    }
}
