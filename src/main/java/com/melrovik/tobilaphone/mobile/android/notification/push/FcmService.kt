/*
 * Receives Firebase Cloud Messaging data messages, checks their fields into an FcmData, and
 * decides from the category and the stored key and license state whether to show a system
 * notification. Delete and status-update messages act at once and stop. Every other category must
 * pass a push-enabled check, a duplicate check against the last shown message ID, and
 * category-specific gates before a notification that opens the splash activity is built. Counters
 * in the counter store give each notification a distinct ID, and the shown message ID is written
 * back afterwards. New tokens are synced to the server on the io scheduler.
 */
package com.melrovik.tobilaphone.mobile.android.notification.push

import app.analytics.AnalyticsEvent
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melrovik.tobilaphone.mobile.android.activity.TPSplashActivity
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import app.ui3.CrashReporter
import event.EventMessage
import io.reactivex.schedulers.Schedulers
import app.license.LicenseState
import me.leolin.shortcutbadger.ShortcutBadger
import app.notification.NotificationUtil
import app.notification.PushNotifier
import app.notification.PushNotifier.PushStateKey as PrefKey
import org.greenrobot.eventbus.EventBus
import app.push.FcmData
import app.push.ServerPushManager
import app.push.UserStatusSender

/**
 * FCMサービス
 */
class FcmService : FirebaseMessagingService() {
    /**
     * Success handler for the token sync; the result is discarded.
     */
    object IgnoreTokenCallback : (String) -> Unit {
        override fun invoke(token: String) {
            // 何もしない.
        }
    }

    /**
     * Error handler for the token sync that forwards the failure to the crash reporter.
     */
    object LogFailureCallback : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            CrashReporter.reportException(e)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val map = message.data
        // Any missing field drops the message silently. So does an unknown category or notify
        // level, because the enum lookup matches names exactly and case-sensitively.
        val messageId = map["message_id"] ?: return
        val targetId = map["target_id"] ?: return
        val title = map["title"] ?: return
        val body = map["body"] ?: return
        val fcmCategory = FcmData.Category.values().firstOrNull { it.name == map["category"] } ?: return
        val notifyLevel = FcmData.NotifyLevel.values().firstOrNull { it.name == map["notify_level"] } ?: return
        val fcm = FcmData(messageId, targetId, title, body, fcmCategory, notifyLevel)

        // アナリティクス
        AnalyticsEvent.Fcm_Received.log(fcm.messageId)

        val pushNotifier = PushNotifier()

        // カテゴリーごとの処理
        val category = fcm.category
        // Deletion clears shown push notifications before the enabled and duplicate checks, so it
        // works even when display is turned off.
        if (category == FcmData.Category.DELETE) {
            pushNotifier.cancelPushNotifications()
            return
        }
        if (category == FcmData.Category.STATUS_UPDATE) {
            // Status updates send the user status on the io scheduler without waiting and show
            // nothing.
            UserStatusSender().sendStatus().subscribeOn(Schedulers.io()).subscribe()
            return
        }

        val preferenceManager = pushNotifier.counterStore
        // プッシュ通知表示がオフになっている場合.
        val enabled = preferenceManager.getBoolean(PrefKey.PUSH_ENABLED, true)
        // PUSH_ENABLED counts as true when it has never been stored.
        if (!enabled) {
            return
        }

        // 直前と同じIDの場合は表示しない.
        val lastPushId = preferenceManager.getString(PrefKey.LAST_PUSH_ID)
        // Only the most recent shown ID is remembered, so a repeat of an older message is still
        // shown.
        if (fcm.messageId == lastPushId) {
            return
        }

        // 表示状態に関する処理
        when (category) {
            // NEWS and LICENSED need both a stored API key and a paid or trial state; NO_KEY needs
            // the key to be empty.
            FcmData.Category.NEWS -> if (pushNotifier.pushStateStore.getStoredApiKey().isEmpty() ||
                !pushNotifier.notificationHelper.currentState().isPaidOrTrial
            ) {
                return
            }
            FcmData.Category.NO_KEY -> if (pushNotifier.pushStateStore.getStoredApiKey().isNotEmpty()) {
                // 鍵無しのプッシュ
                return
            }
            FcmData.Category.LICENSED -> if (pushNotifier.pushStateStore.getStoredApiKey().isEmpty() ||
                !pushNotifier.notificationHelper.currentState().isPaidOrTrial
            ) {
                // 鍵有り・ライセンスありのプッシュ
                return
            }
            // UNLICENSED needs at least one stored news item and a state that is not paid or
            // trial.
            FcmData.Category.UNLICENSED -> if (pushNotifier.newsStore.count() < 1) {
                return
            } else if (pushNotifier.notificationHelper.currentState().isPaidOrTrial) {
                return
            }
            // LINK needs a paid or trial state, a resolved state that asks for the dialog, no link
            // in progress, and the first-time link dialog flag not yet set.
            FcmData.Category.LINK -> if (!pushNotifier.notificationHelper.currentState().isPaidOrTrial) {
                return
            } else if (!pushNotifier.notificationLocator.resolveState().needToShowDialog ||
                pushNotifier.notificationLocator.isLinking() ||
                pushNotifier.appDataStore.prefs.getBoolean(ConfigStore.ConfigKey.DONE_PLUS_MESSAGE_3_2_3_LINK_FIRST_TIME_DIALOG)
            ) {
                return
            }
            // These branches cannot be reached after the early returns above, but they keep the
            // when covering every category.
            FcmData.Category.DELETE -> return
            // NO_LOGIN needs at least one stored news item and exactly the not-logged-in license
            // state.
            FcmData.Category.NO_LOGIN -> if (pushNotifier.newsStore.count() < 1) {
                return
            } else if (pushNotifier.notificationHelper.currentState() != LicenseState.NoLoginState.NO_LOGIN) {
                return
            }
            FcmData.Category.STATUS_UPDATE -> return
        }
        when (category) {
            FcmData.Category.NEWS -> {
                // Before Android O, the launcher badge is set to 1 through ShortcutBadger. Then
                // subscribers on the default EventBus are told that a message arrived.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    ShortcutBadger.applyCount(AppContextHolder.context, 1)
                }
                EventBus.getDefault().post(EventMessage(EventMessage.EventName.RECEIVED))
            }
            FcmData.Category.NO_KEY -> {
                // SHOULD_ASK is set only when ASKED_PUSH has never been stored.
                val isAsked = preferenceManager.contains(PrefKey.ASKED_PUSH)
                if (!isAsked) {
                    preferenceManager.putBoolean(PrefKey.SHOULD_ASK, true)
                }
            }
            else -> {}
        }

        // 以降、通知を表示する処理.
        val intent = Intent(NotificationUtil.context, TPSplashActivity::class.java).also {
            // The SERVER_PUSH action and extras carry the message and target IDs to the splash
            // activity.
            it.action = "SERVER_PUSH"
            it.putExtra("SERVER_PUSH_ID", fcm.messageId)
            it.putExtra("SERVER_PUSH_TARGET_ID", fcm.targetId)
        }
        val builder = NotificationUtil.createNotificationBuilder(pushNotifier.notificationChannelId, intent)

        // Before Android O, priority and defaults are set per notification from the notify level
        // code; on O and later the notification channel governs these.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setDefaults(fcm.notifyLevel.code)
        }
        builder.setContentText(fcm.body)
        builder.setContentTitle(fcm.title)
        builder.setAutoCancel(true)
        // The big text style shows the whole body when the notification is expanded, instead of a
        // single truncated line.
        val bigTextStyle = NotificationCompat.BigTextStyle().setBigContentTitle(fcm.title)
        bigTextStyle.bigText(fcm.body)
        builder.setStyle(bigTextStyle)
        val notification = builder.build()

        if (category == FcmData.Category.NEWS) {
            val notifyManager = NotificationUtil.getNotificationManager()
            // News notifications take IDs from 3000 and others from 4000, each with its own
            // counter, so successive pushes do not replace each other. For example, a NEWS_COUNT
            // of 2 gives ID 3002 and stores 3.
            val count2 = preferenceManager.getInt(PrefKey.NEWS_COUNT, 0).toInt()
            preferenceManager.putInt(PrefKey.NEWS_COUNT, count2 + 1)
            val newsId = count2 + 3000
            notifyManager.notify(newsId, notification)
            // Sets the news badge flag once the news notification has been posted.
            preferenceManager.putBoolean(PrefKey.NEWS_BADGE, true)
        } else {
            val notifyManager = NotificationUtil.getNotificationManager()
            val count2 = preferenceManager.getInt(PrefKey.NOTIFY_COUNT, 0).toInt()
            preferenceManager.putInt(PrefKey.NOTIFY_COUNT, count2 + 1)
            val notifyId = count2 + 4000
            notifyManager.notify(notifyId, notification)
        }

        // Logged only after a notification is posted. The last ID is saved after that, so if
        // anything earlier throws, the message is not recorded as shown.
        AnalyticsEvent.Fcm_Show_Notification.log(fcm.messageId)

        // 直前にセットしたIDを保存.
        preferenceManager.putString(PrefKey.LAST_PUSH_ID, fcm.messageId)
    }

    /**
     * The result of subscribe is not kept, which this lint suppression allows.
     */
    @SuppressLint("CheckResult")
    override fun onNewToken(token: String) {
        AppConfigHolder.config.eventLogger.logEvent(AnalyticsEvent.SendNewToken)

        // Syncs the new token with the server on the io scheduler; success is ignored and failures
        // go to the crash reporter.
        ServerPushManager().syncToken(token)
            .subscribeOn(Schedulers.io())
            .subscribe(IgnoreTokenCallback, LogFailureCallback)
    }

    companion object {
        const val NONE = 0
    }
}
