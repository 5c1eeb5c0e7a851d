package app.viewmodel

import com.melrovik.tobilaphone.mobile.android.activity.AuHistoriesActivity
import app.ui4.JunkSmsListEvent

/**
 * Ignores its Int argument. Runs the action, then posts JunkSmsListEvent(0).
 */
class HistoryRefreshLambda(val refreshAction: AuHistoriesActivity.ShowToastAction) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        refreshAction.invoke()
        M4.c.b().e(JunkSmsListEvent(0))
    }
}
