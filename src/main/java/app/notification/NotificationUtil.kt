/*
 * Central place for notification plumbing: it hands out one shared NotificationManagerCompat and
 * creates the app's channels and their group on Android O and later. It also builds
 * NotificationCompat builders whose tap action launches an activity. The notifier objects in this
 * package call the builder methods, set title and text, then post through the shared manager, and
 * the functions at the end let callers reach those notifiers through this object. Channel creation
 * is triggered by the first builder request for a channel that does not exist yet.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.activity.TPSplashActivity
import app.inject.AppContextHolder

object NotificationUtil {
    /**
     * Read from the holder on every access, so it follows whatever context the holder currently
     * has.
     */
    val context: Context
        get() = AppContextHolder.context

    enum class ChannelGroupType(val viewName: String) {
        APP_PERMISSION("アプリの権限");

        /**
         * Equal to the enum constant's name, so the group id for APP_PERMISSION is the string
         * APP_PERMISSION.
         */
        val id: String

        init {
            id = this.name
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun toChannelGroup(): NotificationChannelGroup {
            return NotificationChannelGroup(id, viewName)
        }
    }

    /**
     * Built once from the context on first use and reused afterwards.
     */
    private val notificationManagerLazy =
        lazy { NotificationManagerCompat.from(context) }

    @JvmStatic
    fun getNotificationManager(): NotificationManagerCompat {
        return notificationManagerLazy.value
    }

    fun createNotificationBuilder(
        channel: String,
        intent: Intent,
    ): NotificationCompat.Builder {
        // A fresh install has no channels until this first notification creates them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getNotificationManager().getNotificationChannel(channel) == null) {
            // Creates all six channels at once, not just the requested one. Creating a channel
            // whose id already exists only updates its name and description on the platform, so
            // the repeat is harmless.
            createChannels()
        }
        // request code differs between repeated notifications
        val requestId = (System.currentTimeMillis() % 100000).toInt()

        // pending intent for activity
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The time-based request code lies in 0..99999 (1,700,000,012,345 ms gives 12,345), so two
        // posts of the same intent usually get distinct PendingIntents. FLAG_CANCEL_CURRENT drops
        // an earlier one with the same code, and the flags set above are written into the caller's
        // own Intent object.
        val contentIntent =
            PendingIntent.getActivity(
                context,
                requestId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        val builder =
            NotificationCompat
                .Builder(context, channel)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setContentIntent(contentIntent)

        return builder
    }

    fun createSplashNotificationBuilder(channel: String): NotificationCompat.Builder {
        val intent = Intent(context, TPSplashActivity::class.java)

        return createNotificationBuilder(
            channel,
            intent,
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(
        id: String,
        @StringRes name: Int,
        @StringRes description: Int,
        imp: Int,
        group: ChannelGroupType?,
    ) {
        // The name and description are resolved from string resources at creation time, so they
        // follow the locale current at that moment.
        val channel = NotificationChannel(id, context.getString(name), imp)
        channel.description = context.getString(description)
        if (group != null) {
            channel.group = group.id
        }

        getNotificationManager().createNotificationChannel(channel)
    }

    /**
     * Returns at once below Android O, where channels do not exist. The group is created before
     * the warning channel that joins it.
     */
    fun createChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val notificationManager = getNotificationManager()

        notificationManager.createNotificationChannelGroup(
            ChannelGroupType.APP_PERMISSION.toChannelGroup(),
        )

        createChannel(
            "system",
            R.string.channel_system_name,
            R.string.channel_system_description,
            NotificationManager.IMPORTANCE_LOW,
            null,
        )

        createChannel(
            "phone",
            R.string.channel_phone_name,
            R.string.channel_phone_description,
            NotificationManager.IMPORTANCE_LOW,
            null,
        )

        createChannel(
            "notification",
            R.string.channel_notification_name,
            R.string.channel_notification_description,
            NotificationManager.IMPORTANCE_DEFAULT,
            null,
        )

        createChannel(
            "warning",
            R.string.channel_warning_name,
            R.string.channel_warning_description,
            NotificationManager.IMPORTANCE_HIGH,
            ChannelGroupType.APP_PERMISSION,
        )

        createChannel(
            "sms",
            R.string.channel_sms_name,
            R.string.channel_sms_description,
            NotificationManager.IMPORTANCE_LOW,
            null,
        )

        createChannel(
            "auth",
            R.string.channel_auth_name,
            R.string.channel_auth_description,
            NotificationManager.IMPORTANCE_DEFAULT,
            null,
        )
    }

    // The notifications callers reach through this object; each lives in its notifier.

    fun showAuthErrorNotification() = AuthNotifier.showAuthNotification()

    fun cancelAuthNotification() = AuthNotifier.cancelAuthNotification()

    fun showLoginRequired() = PushNotifier().showLoginRequiredNotification()

    fun showWarningNotification(@StringRes text: Int, @StringRes desc: Int) =
        WarningNotifier.showWarningNotification(text, desc)

    fun showMonthlyReport() = SystemNotifier.showMonthlyReport()

    fun cancelSystemNotifications() = SystemNotifier.cancelSystemNotifications()

    /**
     * Returns a new notifier on each call, but its counter lives in preferences, so all instances
     * share it.
     */
    fun getDetectionNotify(): DetectionNotifier = DetectionNotifier()
}
