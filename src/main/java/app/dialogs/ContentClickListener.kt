/*
 * Like ClickActionListener, dispatches clicks by kind and casts target and extra to the types each
 * branch expects, failing with ClassCastException on a mismatch. The branches open a web page from
 * the first-time dialog, run an intent from a popup, run a pending action, reset an agreement web
 * view, validate and log a bug report, and forward junk-SMS list actions. Branches that hold a
 * dialog or popup dismiss it after their work. The clicked view is non-null here and is passed on
 * in kind 5.
 */
package app.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.activity.AgreementUserDataUsageActivity
import com.melrovik.tobilaphone.mobile.android.activity.BugReportActivity
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsItem2
import com.melrovik.tobilaphone.mobile.android.model.LoadJunkSmsAction
import app.analytics.AnalyticsEvent
import app.binding.ButtonsBinding
import app.inject.AppContextHolder
import app.call.popup.BasePopup
import app.ui3.DialogFactory
import app.ui4.BaseJunkSmsAdapter
import app.pelralio.PelraLioChecker
import app.tasks.PendingAction
import app.analytics2.AnalyticsEvent as FirebaseEvent
import app.util.IntentUtils

class ContentClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val extra: Any,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                var checker = target as PelraLioChecker
                var dialog = extra as FirstTimeDialog

                AnalyticsEvent.Pelralio_Dialog_Update_Tap.log()
                checker.context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://media.example/msg/meiwaku/meiwaku2msg.html"),
                    ).apply {
                        // With SINGLE_TOP and CLEAR_TOP, a matching activity already in the task
                        // is reused and those above it are cleared, instead of a new copy being
                        // stacked.
                        flags =
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                )
                dialog.dismiss()
            }
            1 -> {
                // Same steps as ClickActionListener kind 1.
                var intent = target as Intent
                var popup = extra as BasePopup
                IntentUtils.handle(intent)
                var event = FirebaseEvent.TAP_POPUP_SEARCH
                FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, Bundle())
                popup.dismiss()
            }
            // Kind 2 runs the PendingAction before dismissing the AlertDialog.
            2 -> {
                (target as PendingAction).run()
                (extra as AlertDialog).dismiss()
            }
            3 -> {
                var client = target as AgreementUserDataUsageActivity.PageWebViewClient
                var ev = AnalyticsEvent.Tap_Back_userDataContract
                // The safe call lets a null event skip logging without stopping the steps below.
                ev?.log()
                // Hides the app bar, then loads the fixed usage page into the WebView passed as
                // extra.
                client.activity.hideAppBar()
                (extra as WebView).loadUrl("https://callblock.example/au/mobile/user_data_usage/3.0.2/")
            }
            4 -> {
                val activity = target as BugReportActivity
                // Only the address input is required; empty name, email or phone inputs are still
                // logged, as blank strings.
                if (activity.binding.addressInput.text.toString().isEmpty()) {
                    val event = FirebaseEvent.TAP_BUG_REPORT_NOT_YET
                    FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, Bundle())
                    DialogFactory.createOkDialog(
                        activity,
                        "必須項目が入力されていません。",
                        "アプリ改善のため、不具合の状況を教えてください。",
                    ).show()
                } else {
                    val event = FirebaseEvent.TAP_BUG_REPORT_FINISH
                    FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, Bundle())
                    // Each label's current text is the map key for its input, so if two labels
                    // show the same text, the later pair replaces the earlier one in the HashMap.
                    activity.viewModel.writeLog(
                        extra as String,
                        hashMapOf(
                            activity.binding.labelView.text.toString() to activity.binding.nameInput.text.toString(),
                            activity.binding.thirdValueView.text.toString() to activity.binding.addressInput.text.toString(),
                            activity.binding.firstValueView.text.toString() to activity.binding.emailInput.text.toString(),
                            activity.binding.secondValueView.text.toString() to activity.binding.phoneInput.text.toString(),
                        ),
                    )
                }
            }
            5 -> {
                val item = target as JunkSmsItem2
                val bu = extra as ButtonsBinding
                // The action bundles the buttons binding, the clicked view and the item, and is
                // handed to the item's onAction.
                val action = LoadJunkSmsAction(bu, v, item)
                item.onAction(action)
            }
            else -> {
                val adapter = target as BaseJunkSmsAdapter
                val holder = extra as BaseJunkSmsAdapter.SmsItemViewHolder
                // A null contact on the holder's binding makes the click do nothing.
                val smsItem = holder.binding.contact
                if (smsItem != null) {
                    adapter.onItemClicked(smsItem)
                }
            }
        }
    }
}
