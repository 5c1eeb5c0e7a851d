/*
 * Shows the news page in a web view and marks news as seen. The page address carries the last time
 * news was confirmed, in seconds. onCreate clears the launcher badge (below Android O), cancels
 * news notifications, resets the news badge flag and sets up the toolbar. onResume then stores the
 * current time as the new confirmation time, which later url reads send.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsEvent
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import app.inject.AppConfigHolder
import me.leolin.shortcutbadger.ShortcutBadgeException
import me.leolin.shortcutbadger.ShortcutBadger
import app.notification.PushNotifier

class NotificationActivity : BaseWebViewActivity() {
    /**
     * The stored time is in milliseconds and is divided by 1000 into whole seconds, so 5999 is
     * sent as 5. If nothing was stored, the default 0 sends last_confirmed=0.
     */
    override val url: String
        get() = AppConfigHolder.config.preferences.getHostName() +
                "/notification/?last_confirmed=" +
                AppState().prefs.getLong(AppState.AppStateKey.NOTIFICATION_LAST_CONFIRMED, 0L) / 1000

    override val layoutId: Int
        get() = R.layout.activity_other
    override val insetTargetId: Int
        get() = R.id.root_view
    override val webViewId: Int
        get() = R.id.webview

    override fun requiresLicense(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ニュースを確認したら通知を消す
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                ShortcutBadger.applyCountOrThrow(this, 0)
            } catch (e: ShortcutBadgeException) {
                if (Log.isLoggable("ShortcutBadger", Log.DEBUG)) {
                    Log.d("ShortcutBadger", "Unable to execute badge", e)
                }
            }
        }
        PushNotifier().cancelNewsNotifications()
        // Clears the stored flag so the news badge is no longer shown as pending.
        PushNotifier().counterStore.putBoolean(PushNotifier.PushStateKey.NEWS_BADGE, false)

        // ActionBar.
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.news)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        AnalyticsEvent.Screen_News.log()
    }

    override fun onResume() {
        super.onResume()
        // Recorded in milliseconds on every resume, so returning to the screen also counts as
        // confirming.
        AppState().prefs.putLong(AppState.AppStateKey.NOTIFICATION_LAST_CONFIRMED, System.currentTimeMillis())
    }
}
