/*
 * Success callback that ignores its Int, posts an instant-reload ChangeEvent on the default
 * EventBus, then dismisses the dialog.
 */
package app.dialogs

import org.greenrobot.eventbus.EventBus
import app.ui4.ChangeEvent

class ReloadDialogCallback(@JvmField val dialog: RegisterInfoDialog) : (Int) -> Unit {
    override fun invoke(i: Int) {
        EventBus.getDefault().post(ChangeEvent(ChangeEvent.ChangeKind.INSTANT_RELOAD))
        dialog.dismiss()
    }
}
