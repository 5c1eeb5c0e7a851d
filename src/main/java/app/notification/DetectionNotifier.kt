/*
 * Turns a screened call record into a user notification. The call's category picks the title, and
 * the text is the app name with the number appended. The result is posted on the phone channel
 * through the splash-screen builder, or on the SMS channel with an intent to the right-hand phone
 * tab. Each post takes a fresh notification id from a counter kept in preferences, so successive
 * detections stack instead of replacing one another.
 */
package app.notification

import app.ui.PhoneTabsFragment
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import app.inject.AppConfigHolder
import app.inject.AppContextHolder

class DetectionNotifier {
    companion object {
        val detectionChannelId = "${AppConfigHolder.config.appId}.detection_notification"
    }

    enum class DetectionCounter {
        NOTIFY_COUNT,
    }

    private val notificationChannelId = "phone"
    private val notificationChannelId2 = "sms"

    /**
     * Preferences named after the detection channel id, holding only the running notification
     * counter.
     */
    val counterStore = AppContextHolder.getPreferences(detectionChannelId)

    fun showDetectionNotification(text: String, title: String, forPhone: Boolean) {
        val builder = if (forPhone) {
            NotificationUtil.createSplashNotificationBuilder(notificationChannelId).apply {
                setSmallIcon(R.drawable.ic_phone_forwarded_white)
            }
        } else {
            NotificationUtil.createNotificationBuilder(notificationChannelId2, AppConfigHolder.config.intentFactory.notifyNewSmsPage(PhoneTabsFragment.Tab.Right))
        }
        builder.setContentText(text)
        builder.setContentTitle(title)
        val notification = builder.build()

        val notificationManager = NotificationUtil.getNotificationManager()

        // The counter is stored as a Long and read back as an Int. With a stored 2, this post uses
        // base id + 2 and stores 3, so the very first post uses the base id itself.
        val notificationCount = counterStore.get(DetectionCounter.NOTIFY_COUNT, 0).toInt()
        counterStore.put(DetectionCounter.NOTIFY_COUNT, (notificationCount + 1).toLong())

        notificationManager.notify(NotificationId.DETECTION_NOTIFICATION_BASE_ID.id + notificationCount, notification)
    }

    fun showDetectionResult(record: CallRecord) {
        // Categories outside these five return before anything is built or posted.
        val title =
            when (record.category) {
                CallRecord.CallCategory.black -> {
                    NotificationUtil.context.getString(R.string.notify_action_title_block)
                }
                CallRecord.CallCategory.foreign -> {
                    NotificationUtil.context.getString(R.string.notify_action_title_warn_abroad)
                }
                CallRecord.CallCategory.warn -> {
                    NotificationUtil.context.getString(R.string.notify_action_title_warn_nuisance)
                }
                CallRecord.CallCategory.deny -> {
                    String.format(NotificationUtil.context.getString(R.string.NotificationMsgDeny), if (record.name.isNotEmpty()) record.name else record.phoneNumber.rawInput)
                }
                CallRecord.CallCategory.anonymous -> {
                    NotificationUtil.context.getString(R.string.notify_action_title_warn_bin)
                }
                else -> return
            }
        // Anonymous calls show only the app name, while the others add the raw number in
        // parentheses.
        val text = if (record.category == CallRecord.CallCategory.anonymous)
            NotificationUtil.context.getString(R.string.app_name_with_extension) else
                NotificationUtil.context.getString(R.string.app_name_with_extension) +
                        "(${record.phoneNumber.rawInput})"
        showDetectionNotification(text, title, true)
    }
}
