/*
 * Routes clicks for several unrelated screens through one listener. The branch is chosen by kind,
 * and target and extra are cast to the types that branch expects. Callers must pair each kind with
 * matching objects, because a mismatch throws ClassCastException when the click happens, not when
 * the listener is built. Branches that log analytics do so before acting, and branches holding a
 * dialog or popup dismiss it as their last step. Any kind other than 0 to 3 falls to the
 * DialogAction branch.
 */
package app.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.activity.FunctionRequestActivity
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.inject.AppContextHolder
import app.call.popup.BasePopup
import app.ui3.DialogFactory
import app.ui4.BaseJunkSmsAdapter
import app.pelralio.PelraLioChecker
import app.analytics2.AnalyticsEvent as FirebaseEvent
import app.util.IntentUtils

class ClickActionListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val extra: Any,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Kind 0 expects a PelraLioChecker as target and the FirstTimeDialog showing it as
            // extra.
            0 -> {
                var checker = target as PelraLioChecker
                var dialog = extra as FirstTimeDialog
                EventLogger.logEvent(AnalyticsEvent.Pelralio_First_Dialog_OK_Push)
                var info = checker.packageInfo
                var context = checker.context
                // A missing packageInfo only shows a toast; the launch lookup and preference
                // writes below still run.
                if (info == null) {
                    Toast.makeText(context, "＋メッセージが見つかりません", Toast.LENGTH_SHORT).show()
                }
                // getLaunchIntentForPackage returns null when the package is absent or has no
                // launcher activity, and then the start is skipped.
                var launchIntent = context.packageManager.getLaunchIntentForPackage("com.lanretix.android.cmail")
                if (launchIntent != null) {
                    context.startActivity(launchIntent)
                }
                // Both stored times are moved onto their ConfigKey entries with migrateLong, then
                // the first-time dialog flag is set to true before the dialog is dismissed.
                var prefs = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.a")
                prefs.migrateLong(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, "SendingTime")
                prefs.migrateLong(ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, "PreSendingTime")
                prefs.setBoolean(ConfigStore.ConfigKey.DONE_PLUS_MESSAGE_3_2_3_LINK_FIRST_TIME_DIALOG, true)
                dialog.dismiss()
            }
            1 -> {
                // Kind 1 hands the intent to IntentUtils, logs the popup search tap with an empty
                // Bundle, then dismisses the popup.
                var intent = target as Intent
                var popup = extra as BasePopup
                IntentUtils.handle(intent)
                var event = FirebaseEvent.TAP_POPUP_SEARCH
                FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, Bundle())
                popup.dismiss()
            }
            2 -> {
                var dialog = target as FunctionRequestActivity
                // Kind 2 treats target as the request screen and extra as the log key; empty input
                // shows an OK dialog and writes nothing.
                var msg = dialog.binding.inputField.text.toString()
                if (msg.isEmpty()) {
                    var event = FirebaseEvent.TAP_BUG_FUNCTION_REQUEST_NOT_YET
                    FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, Bundle())
                    DialogFactory.createOkDialog(
                        dialog,
                        "未入力の項目があります",
                        "お問い合わせ内容を入力してください。",
                    ).show()
                } else {
                    var event = FirebaseEvent.TAP_BUG_FUNCTION_REQUEST_FINISH
                    FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, Bundle())
                    var x = dialog.viewModel
                    var value = extra as String
                    // The single-entry map pairs the message label's text with the typed input, so
                    // writeLog receives both the prompt and the answer under the given key.
                    x.writeLog(value, hashMapOf(dialog.binding.messageView.text.toString() to dialog.binding.inputField.text.toString()))
                }
            }
            3 -> {
                val holder = target as BaseJunkSmsAdapter.SmsItemViewHolder
                val outer = extra as BaseJunkSmsAdapter
                val position = holder.adapterPosition
                // A negative adapterPosition means the holder is not tied to a row, and indexing
                // items with it would throw, so the click is dropped.
                if (position < 0) return
                outer.onItemAction(outer.items[position].phone)
            }
            else -> {
                // Any other kind runs the DialogAction first and then dismisses the AlertDialog,
                // so the action completes before the dialog closes.
                val action = target as DialogAction
                val dialog = extra as AlertDialog
                action.invoke()
                dialog.dismiss()
            }
        }
    }
}
