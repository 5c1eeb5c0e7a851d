/*
 * When invoked with any Int, posts an instant-reload ChangeEvent on the default EventBus and then
 * dismisses the given dialog fragment.
 */
package app.dialogs

import app.ui4.ChangeEvent
import org.greenrobot.eventbus.EventBus

class InstantReloadAction(private val fragment: CallBlockDialogFragment) : (Int) -> Unit {
    override fun invoke(it: Int) {
        EventBus.getDefault().post(ChangeEvent(ChangeEvent.ChangeKind.INSTANT_RELOAD))
        fragment.dismiss()
    }
}
