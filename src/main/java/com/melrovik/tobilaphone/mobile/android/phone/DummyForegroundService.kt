package com.melrovik.tobilaphone.mobile.android.phone

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.inject.AppContextHolder
import app.notification.NotificationUtil
import com.melrovik.tobilaphone.mobile.android.R

/**
 * Keeps the app in the foreground while a call is handled, so its lookups and popup run while the
 * screen belongs to the phone app. It shows a quiet notification on the "phone" channel.
 */
class DummyForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The "phone" channel is one of the app's channels; a fresh install creates them all here.
        if (Build.VERSION.SDK_INT >= 26 && NotificationUtil.getNotificationManager().getNotificationChannel(CHANNEL) == null) {
            NotificationUtil.createChannels()
        }
        val notification = NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build()
        // The type is the manifest's (phoneCall).
        startForeground(NOTIFICATION_ID, notification)
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL = "phone"
        private const val NOTIFICATION_ID = 1

        /** Starts the service, or has it post its notification again when it runs already. */
        @JvmStatic
        fun refresh() {
            val context = AppContextHolder.context
            ContextCompat.startForegroundService(context, Intent(context, DummyForegroundService::class.java))
        }

        @JvmStatic
        fun stop() {
            val context = AppContextHolder.context
            context.stopService(Intent(context, DummyForegroundService::class.java))
        }
    }
}
