/*
 * After junk-SMS filter entries are removed, shows a short fixed toast and posts a RELOAD
 * JunkSmsListEvent on the default EventBus, so any subscribed list screen reloads.
 */
package app.viewmodel

import android.view.View
import android.widget.Toast
import org.greenrobot.eventbus.EventBus
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsItem2
import app.ui4.JunkSmsListEvent

class ToastFunction(
    private val anchor: JunkSmsItem2,
    private val content: View
) : (Int) -> Unit {

    override fun invoke(total: Int) {
        anchor.count
        Toast.makeText(content.context, R.string.remove_from_filter_clear, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(JunkSmsListEvent(JunkSmsListEvent.JunkSmsAction.RELOAD))
    }
}
