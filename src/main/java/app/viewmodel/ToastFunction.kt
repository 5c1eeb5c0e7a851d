package app.viewmodel

import android.view.View
import android.widget.Toast
import org.greenrobot.eventbus.EventBus
import app.model.FilterRecord
import app.ui4.JunkSmsListEvent

class ToastFunction(
    private val anchor: FilterRecord,
    private val content: View
) : (Int) -> Unit {

    /**
     * Shows the confirmation toast, then posts JunkSmsListEvent with 0 through the shared event
     * bus.
     */
    override fun invoke(total: Int) {
        anchor.count
        Toast.makeText(content.context, R.string.remove_from_filter_clear, Toast.LENGTH_SHORT).show()
        EventBus.get().post(JunkSmsListEvent(JunkSmsListEvent.JunkSmsAction.RELOAD))
    }
}
