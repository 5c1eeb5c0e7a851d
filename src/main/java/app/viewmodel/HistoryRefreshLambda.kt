/*
 * Wraps a refresh action so it can be passed where an (Int?) -> Unit callback is expected; each
 * call runs the action before broadcasting the reload event on the default EventBus.
 */
package app.viewmodel

import org.greenrobot.eventbus.EventBus
import com.melrovik.tobilaphone.mobile.android.activity.AuHistoriesActivity
import app.ui4.JunkSmsListEvent

/**
 * Ignores its Int argument. Runs the action, then posts JunkSmsListEvent(JunkSmsListEvent.JunkSmsAction.RELOAD).
 */
class HistoryRefreshLambda(val refreshAction: AuHistoriesActivity.ShowToastAction) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        refreshAction.invoke()
        EventBus.getDefault().post(JunkSmsListEvent(JunkSmsListEvent.JunkSmsAction.RELOAD))
    }
}
