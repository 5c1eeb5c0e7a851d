package app.ui

import android.content.DialogInterface
import android.os.Bundle
import app.analytics.AnalyticsEvent
import app.inject.AppContextHolder
import app.notification.PushNotifier
import app.startup.DataSaverStep
import app.startup.PushPermissionStep
import app.startup.StartupPresenter
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore

/**
 * The startup dialogs' agreeing buttons; kind fixes the owner: 2 allows push notices
 * (PushPermissionStep), 3 turns the Data Saver notice off for good (DataSaverStep), any other
 * kind goes back to the login after a cancel (StartupPresenter).
 */
class ActionClickListener2(private val owner: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            2 -> {
                val step = owner as PushPermissionStep
                AnalyticsEvent.Push_Denied_Dialog_Ok.log()
                step.pushSettings.counterStore.setFlag(PushNotifier.PushStateKey.PUSH_ENABLED, true)
                step.complete()
            }
            3 -> {
                val step = owner as DataSaverStep
                val event = app.analytics2.AnalyticsEvent.DATASAVER_NEVER_NOTICE
                FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, Bundle())
                step.appDataStore.prefs.setBoolean(ConfigStore.ConfigKey.DATA_SAVER_NOTIFICATION, true)
                step.complete()
            }
            else -> {
                dialog.dismiss()
                (owner as StartupPresenter).start()
            }
        }
    }
}
