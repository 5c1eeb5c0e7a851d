/*
 * Handles a dialog button press by picking an action from command and casting context to the type
 * that action needs. A context of the wrong type throws ClassCastException.
 */
package app.dialogs

import org.greenrobot.eventbus.EventBus
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import app.ui4.ChangeEvent
import app.ui4.ChangeEvent.ChangeKind
import app.startup.CallRedirectionStep
import app.startup.DataSaverStep
import app.viewmodel.SettingsPresenter
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings

class DialogClickListener(val context: Any, val command: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, i: Int) {
        when (command) {
            // Posts an instant-reload change event, then closes both this alert and the
            // CallBlockDialogFragment behind it.
            0 -> {
                val dialogFragmentContext: CallBlockDialogFragment = context as CallBlockDialogFragment
                EventBus.getDefault().post(ChangeEvent(ChangeKind.INSTANT_RELOAD))

                dialog.dismiss()
                dialogFragmentContext.dismiss()
            }

            1 -> {
                val step = context as CallRedirectionStep
                // Lowers the outgoing level before the step's activity advances.
                step.callSettings.applyOutgoingLevel(BlockSettings.Level.LOW)
                step.activity.advance()
                dialog.dismiss()
            }
            2 -> {
                val step = context as DataSaverStep
                step.complete()
            }
            3 -> {
                dialog.dismiss()
                val activity = context as AppCompatActivity
                activity.finish()
            }
            else -> {
                val presenter = context as SettingsPresenter
                presenter.requestRefresh()
            }
        }
    }
}
