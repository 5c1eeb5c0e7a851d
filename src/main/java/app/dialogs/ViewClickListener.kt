/*
 * Routes a view click to one action chosen by command, casting dialogFragmentContext to the
 * dialog, popup or activity that action works on. Most branches close the surface they act on.
 * Some also start an activity, log an analytics event, save a call record in the background or
 * move a tutorial pager. A context of the wrong type throws ClassCastException, and command 6 goes
 * to the else branch.
 */
package app.dialogs

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import app.analytics2.AnalyticsEvent
import app.inject.AppContextHolder
import app.inject.AppConfigHolder
import app.call.popup.BasePopup
import app.call.popup.CallInfoPopup
import app.call.popup.HiddenNumberPopup
import app.call.popup.DenyCallPopup
import app.routing.AppRoute
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.activity.RegisterMyListNumberActivity
import com.melrovik.tobilaphone.mobile.android.activity.SettingsActivity
import com.melrovik.tobilaphone.mobile.android.activity.TutorialActivity
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo.RegisterInfoFlag

class ViewClickListener (val dialogFragmentContext: Any, val command: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (command) {
            0 -> {
                val dialog = dialogFragmentContext as ReportNoticeDialog
                dialog.dismiss()
            }
            1 -> {
                val dialog = dialogFragmentContext as DescriptionGuideDialog
                dialog.dismiss()
            }
            2 -> {
                val popup = dialogFragmentContext as DenyCallPopup
                // Starts the popup's intent for its talkInfo before dismissing the popup, then
                // logs the tap with an empty parameter bundle.
                popup.context.startActivity(popup.createIntent(popup.talkInfo))
                popup.dismiss()
                val event = AnalyticsEvent.TAP_POPUP_EDIT_DENY
                val parameters = Bundle()
                FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, parameters)
            }
            3 -> {
                val popup = dialogFragmentContext as HiddenNumberPopup
                val context = popup.context
                // Resets the pending route and refreshes config before SettingsActivity starts, so
                // that screen opens on the default route.
                AppRoute.pendingRoute = AppRoute.Route.DEFAULT
                AppConfigHolder.config.refresh()
                val intent = Intent(context, SettingsActivity::class.java)
                // Android requires the new-task flag when startActivity is called from a context
                // that is not an activity, which may be the case for a popup.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                popup.dismiss()
            }
            4 -> {
                val popup = dialogFragmentContext as BasePopup
                popup.dismiss()
            }
            5 -> {
                val popup = dialogFragmentContext as CallInfoPopup
                // Stamps the contact source with the current time before it is turned into a call
                // record.
                val lastUpdateTimeMillis = System.currentTimeMillis()
                val contactSource = popup.contactSource
                contactSource.lastUpdateMillis = lastUpdateTimeMillis
                // Saves on the io scheduler with empty callbacks, so the result and any error are
                // ignored; the popup is dismissed without waiting for the save.
                popup.logRepository
                        .toCallRecord(contactSource)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, { })
                popup.dismiss()
            }
            7 -> {
                val activity = dialogFragmentContext as RegisterMyListNumberActivity
                val flag: RegisterInfoFlag = RegisterInfoFlag.allow
                activity.updateTypeImages(flag)
                // Updates the icons and the presenter with the same allow flag so they stay
                // consistent.
                activity.presenter.setFlag(flag)
            }
            8 -> {
                val tutorialActivity = dialogFragmentContext as TutorialActivity
                val currentItem = tutorialActivity.pager.currentItem
                // Moves the tutorial forward by one page from the current item.
                tutorialActivity.pager.setCurrentItem(currentItem + 1)
            }
            else -> {
                    // Block repeated taps for a moment, then forward the click
                    v?.isEnabled = false
                    // The view is re-enabled after 1500 ms by a Handler tied to the thread running
                    // onClick. If dialogFragmentContext is null, the click is not forwarded, but
                    // the view is still disabled for that time.
                    Handler().postDelayed({ v?.isEnabled = true }, 1500)
                    (dialogFragmentContext as View.OnClickListener?)?.onClick(v)
                }
        }
    }
}
