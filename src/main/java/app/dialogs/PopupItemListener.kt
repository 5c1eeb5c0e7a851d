/*
 * Handles popup and list-item clicks by kind, in the same shape as ItemActionListener: the kind
 * fixes the types that target and owner are cast to. Kind 0 opens a guide page in a viewer and
 * closes the FirstTimeDialog. Kind 1 runs a search intent and stops a DangerPopup. Any other kind
 * opens the history details for an ExpandableHistoryItem.
 */
package app.dialogs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.activity.AuHistoryDetailActivity
import com.melrovik.tobilaphone.mobile.android.model.ExpandableHistoryItem
import app.analytics.AnalyticsEvent
import app.call.popup.DangerPopup
import app.inject.AppContextHolder
import app.util.IntentUtils
import app.pelralio.PelraLioChecker
import app.analytics2.AnalyticsEvent as TrackingEvent

class PopupItemListener(val kind: Int, val target: Any, val owner: Any) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as PelraLioChecker).also { checker ->
                    owner as FirstTimeDialog
                    AnalyticsEvent.Pelralio_Dialog_Install_Tap.log()
                    checker.context.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.carrier.example/guide/plus-message.html")
                    ).also {
                        // SINGLE_TOP together with CLEAR_TOP reuses an existing instance of the
                        // target activity instead of stacking a new one.
                        it.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP.or(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    })
                    owner.dismiss()
                }
            }

            1 -> {
                (target as Intent).also { i ->
                    owner as DangerPopup
                    // Follows the same path as ItemActionListener kind 1, but for a DangerPopup
                    // owner.
                    IntentUtils.handle(i)
                    TrackingEvent.TAP_POPUP_SEARCH.also {
                        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(it.key, Bundle())
                    }
                    owner.stop()
                }
            }

            else -> {
                owner as ExpandableHistoryItem
                (target as Context).also { context ->
                    Intent(context, AuHistoryDetailActivity::class.java).also { intent ->
                        intent.putExtra(
                            "TelNumber",
                            owner.numberInfo.phoneNumber.rawInput
                        )
                        // Starts a copy made with Intent's copy constructor. The copy carries the
                        // TelNumber extra taken from the raw input of the item's phone number.
                        context.startActivity(Intent(intent))
                    }
                }
            }
        }
    }
}
