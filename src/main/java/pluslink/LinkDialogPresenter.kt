package pluslink

import androidx.fragment.app.FragmentManager
import app.dialogs.ActivateButtonBinder
import app.dialogs.FirstTimeDialog
import app.dialogs.InstallButtonBinder
import app.dialogs.PelraLioItemBinder
import app.dialogs.UpdateItemBinder
import app.pelralio.PelraLioChecker.PelraLioState

/**
 * Shows the +Message first-time link dialog for a link state that asks for it, with the action
 * that state needs: launch the app, enable it in its settings, install it or update it.
 */
class LinkDialogPresenter {
    fun show(state: PelraLioState, fragmentManager: FragmentManager) {
        if (!state.needToShowDialog) return
        val dialog = FirstTimeDialog()
        dialog.onBind = when (state) {
            PelraLioState.PLUS_MESSAGE_IS_NOT_FOUND -> InstallButtonBinder(dialog)
            PelraLioState.PLUS_MESSAGE_IS_OLD -> UpdateItemBinder(dialog)
            PelraLioState.PLUS_MESSAGE_IS_DISABLED -> ActivateButtonBinder(dialog)
            else -> PelraLioItemBinder(dialog)
        }
        dialog.show(fragmentManager, "")
    }
}
