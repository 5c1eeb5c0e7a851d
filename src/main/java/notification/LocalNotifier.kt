package notification

import app.inject.AppContextHolder
import app.notification.DetectionNotifier
import app.notification.NotificationId
import app.notification.NotificationUtil

/**
 * The notifications this device posts by itself: the detection notices, numbered from
 * DETECTION_NOTIFICATION_BASE_ID by DetectionNotifier's count.
 */
object LocalNotifier {
    /** Cancels every detection notice posted so far and starts the numbering again. */
    fun cancelLocalNotifications() {
        val counterStore = AppContextHolder.getPreferences(DetectionNotifier.detectionChannelId)
        val count = counterStore.get(DetectionNotifier.DetectionCounter.NOTIFY_COUNT, 0).toInt()
        val notificationManager = NotificationUtil.getNotificationManager()
        for (i in 0 until count) {
            notificationManager.cancel(NotificationId.DETECTION_NOTIFICATION_BASE_ID.id + i)
        }
        counterStore.put(DetectionNotifier.DetectionCounter.NOTIFY_COUNT, 0L)
    }
}
