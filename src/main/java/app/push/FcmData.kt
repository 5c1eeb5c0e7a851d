package app.push

import android.app.Notification

/**
 * One server push as FcmService reads it from the message's data map. category and notify_level
 * arrive as the enum constants' names.
 */
class FcmData(
    val messageId: String,
    val targetId: String,
    val title: String,
    val body: String,
    val category: Category,
    val notifyLevel: NotifyLevel,
) {
    enum class Category {
        NEWS,
        NO_KEY,
        LICENSED,
        UNLICENSED,
        LINK,
        DELETE,
        NO_LOGIN,
        STATUS_UPDATE,
    }

    /** How the notification alerts below Android O, as NotificationCompat.Builder.setDefaults flags. */
    enum class NotifyLevel(val code: Int) {
        SILENT(0),
        SOUND(Notification.DEFAULT_SOUND),
        VIBRATE(Notification.DEFAULT_VIBRATE),
        ALL(Notification.DEFAULT_ALL),
    }
}
