/*
 * Routes item-button clicks by kind. The kind selects the branch and fixes which types target and
 * extra are cast to, so a mismatched pair throws ClassCastException on the click. Any kind other
 * than 0 to 3 falls to the else branch, which expects a Context target and a JunkSmsItem extra.
 */
package app.dialogs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.analytics.AnalyticsEvent
import app.callbacks.ActionCallback
import app.call.popup.UnknownNumberPopup
import app.inject.AppContextHolder
import app.util.IntentUtils
import app.pelralio.PelraLioChecker
import app.startup.DoorPaintingStep
import app.analytics2.AnalyticsEvent as TrackingEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.activity.SmsDetailActivity
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsItem

class ItemActionListener(val kind: Int, val target: Any, val extra: Any) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as PelraLioChecker).also { checker ->
                    extra as FirstTimeDialog
                    AnalyticsEvent.Pelralio_Dialog_Activate_Tap.log()
                    when {
                        // Only warns; the app-details settings screen for the package is not
                        // opened.
                        checker.packageInfo == null -> Toast.makeText(
                            checker.context, "＋メッセージが見つかりません",
                            Toast.LENGTH_SHORT
                        ).show()
                        else -> checker.context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
                            // Points the app-details settings screen at the fixed package name
                            // through a package URI.
                            it.data = Uri.fromParts("package", "com.lanretix.android.cmail", null)
                        })
                    }
                    // Runs after either branch, so the dialog closes whether or not the settings
                    // screen was opened.
                    extra.dismiss()
                }
            }

            1 -> {
                (target as Intent).also { i ->
                    extra as UnknownNumberPopup
                    // The search intent goes to IntentUtils, the Firebase event is logged with an
                    // empty Bundle, and then the unknown-number popup is stopped.
                    IntentUtils.handle(i)
                    TrackingEvent.TAP_POPUP_SEARCH.also {
                        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(it.key, Bundle())
                    }
                    extra.stop()
                }
            }

            2 -> {
                (target as DoorPaintingStep).also { step ->
                    (extra as ImageButton).isEnabled = false
                    step.complete()
                }
            }

            3 -> {
                (target as ActionCallback).also {
                    // Runs the callback first, then dismisses the AlertDialog passed as extra.
                    it.run()
                    (extra as AlertDialog).dismiss()
                }
            }

            else -> {
                extra as JunkSmsItem
                (target as Context).also {
                    // Opens the SMS detail screen for the junk message's number, passed as its raw
                    // input under the phone_number extra.
                    it.startActivity(
                        Intent(it, SmsDetailActivity::class.java)
                            .putExtra("phone_number", extra.junkSms.toNumber().rawInput)
                    )
                }
            }
        }
    }
}
