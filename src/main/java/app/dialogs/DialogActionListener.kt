/*
 * Dispatches button clicks for several dialogs, popups and activities through one
 * View.OnClickListener, whose integer kind picks the branch. Each branch casts target to the type
 * it expects, then logs an analytics event, updates stored state, or starts or closes a screen.
 * Dialogs in this package pass themselves as target: FirstTimeDialog uses kind 0 and
 * StartGuideDialog uses kind 1.
 */
package app.dialogs

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.call.popup.DenyCallPopup
import app.call.popup.SpamCallPopup
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import app.dialog.BeforeEndDialog
import app.dialog.TrialEndReportDialog
import app.event.TermEvent
import app.pelralio.PelraLioChecker
import app.analytics2.AnalyticsEvent as TrackingEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.activity.AgreementUserDataUsageActivity
import com.melrovik.tobilaphone.mobile.android.activity.RegisterMyListNumberActivity
import com.melrovik.tobilaphone.mobile.android.activity.SettingsActivity
import com.melrovik.tobilaphone.mobile.android.activity.TPAgreementActivity
import com.melrovik.tobilaphone.mobile.android.activity.TutorialActivity
import com.melrovik.tobilaphone.mobile.android.background.OverlayPermissionCheckWorker
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore

/**
 * One click listener for many screens: kind selects both the action and the type target is cast
 * to. A target of the wrong type for its kind throws ClassCastException on the click. A kind not
 * listed does nothing (kinds 4, 12 and the default wait in DialogActionListenerKinds).
 */
class DialogActionListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // A bare cast throws on a wrong type. Once it passes, target is smart-cast, so the
                // dismiss call below needs no second cast.
                target as FirstTimeDialog
                AnalyticsEvent.Pelralio_Dialog_Never_Show_Tap.log()
                // Moves the two legacy background dates to their keys, sets the done flag for the
                // first-time dialog, then dismisses it.
                AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.a").also { appConfig ->
                    appConfig.migrateLong(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, "SendingTime")
                    appConfig.migrateLong(
                        ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE,
                        "PreSendingTime"
                    )
                    appConfig.putBoolean(
                        ConfigStore.ConfigKey.DONE_PLUS_MESSAGE_3_2_3_LINK_FIRST_TIME_DIALOG,
                        true
                    )
                }
                target.dismiss()
            }

            1 -> {
                (target as StartGuideDialog).also {
                    // The dialog is dismissed before onConfirm runs, so the callback acts while
                    // the dialog is already closing. onConfirm does nothing unless the caller
                    // assigned it.
                    it.dismiss()
                    it.onConfirm()
                    EventLogger.logEvent(AnalyticsEvent.Trial_Start_Tap)
                }
            }

            // Kinds 2 and 3 take the same path for two popup types: start the intent built from
            // talkInfo, then stop the popup. Only kind 3 also logs to Firebase.
            2 -> {
                (target as SpamCallPopup).also { popup ->
                    val intent = popup.createIntent(popup.talkInfo)
                    popup.context.startActivity(intent)
                    popup.stop()
                }
            }

            3 -> {
                (target as DenyCallPopup).also {
                    it.context.startActivity(it.createIntent(it.talkInfo))
                    it.stop()
                    TrackingEvent.TAP_POPUP_EDIT_DENY.also {
                        // Logs the event under its key with an empty parameter Bundle.
                        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(it.key, Bundle())
                    }
                }
            }

            5 -> {
                (target as AgreementUserDataUsageActivity).also {
                    // Sends the agree-term event and sets RESULT_OK before finishing, so an
                    // activity that started this one for a result receives the agreement.
                    AppConfigHolder.config.eventSender.send(TermEvent.AgreeTerm)
                    AnalyticsEvent.Tap_Agreement_userDataContract.log()
                    it.setResult(Activity.RESULT_OK)
                    it.finish()
                }
            }

            6 -> {
                (target as RegisterMyListNumberActivity).also {
                    // The type images and the presenter's flag are both set to deny, which keeps
                    // what the screen shows in step with the stored choice.
                    it.updateTypeImages(RegisterInfo.RegisterInfoFlag.deny)
                    it.presenter.setFlag(RegisterInfo.RegisterInfoFlag.deny)
                }
            }

            7 -> {
                (target as SettingsActivity).also {
                    AnalyticsEvent.Setting_Pelralio_Tap.log()
                    when {
                        // A new PelraLioChecker is made on each click. When it has no packageInfo,
                        // a short toast is shown, but the launch below is still tried. If
                        // getLaunchIntentForPackage returns null, nothing starts.
                        PelraLioChecker(it).packageInfo == null -> Toast.makeText(
                            it, "＋メッセージが見つかりません",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    it.packageManager.getLaunchIntentForPackage("com.lanretix.android.cmail")?.also { launchIntent ->
                        it.startActivity(launchIntent)
                    }
                }
            }

            8 -> {
                (target as TPAgreementActivity).also {
                    AnalyticsEvent.Tap_Agree_And_Start.log()
                    // RESULT_OK is set first, so it is already in place when finish ends the
                    // activity after the broadcast.
                    it.setResult(Activity.RESULT_OK)
                    PelraLioChecker(it).also { checker ->
                        // Broadcast the ready status to the +Message backup receiver
                        val intent = Intent()
                        // The action is prefixed with the configured appId. The explicit
                        // ComponentName delivers the broadcast only to that one receiver class.
                        intent.action = "${AppConfigHolder.config.appId}.NOTIFY_STATUS"
                        intent.component = ComponentName(
                            "com.lanretix.android.cmail",
                            "com.lanretix.android.cmail.BackupRestoreReceiver"
                        )
                        intent.putExtra("ready", 1)
                        String.format(
                            "Send %s: %s (to: %s)",
                            "${AppConfigHolder.config.appId}.NOTIFY_STATUS",
                            1,
                            "com.lanretix.android.cmail.BackupRestoreReceiver"
                        )
                        it.sendBroadcast(intent)
                        // Schedules the periodic overlay permission check before the activity
                        // finishes.
                        OverlayPermissionCheckWorker.schedulePeriodicCheck(it)
                        it.finish()
                    }
                }
            }

            9 -> {
                (target as TutorialActivity).also {
                    // Steps the pager back by one page; for example, from page 3 it moves to page
                    // 2.
                    it.pager.currentItem = it.pager.currentItem - 1
                }
            }

            10 -> {
                val beforeEndDialog = target as BeforeEndDialog
                TrialEndReportDialog().also {
                    // Shows the report dialog through the BeforeEndDialog's fragmentManager under
                    // an empty tag. The !! throws if that dialog is no longer attached.
                    it.show(beforeEndDialog.fragmentManager!!, "")
                }
            }

            // Closes the report dialog that kind 10 opens.
            11 -> {
                (target as TrialEndReportDialog).dismiss()
            }
        }
    }
}
