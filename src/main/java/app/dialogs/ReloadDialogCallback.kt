package app.dialogs

import app.ui4.ChangeEvent

/**
 * Posts an instant-reload change event, then dismisses the dialog. The Int argument is ignored.
 */
class ReloadDialogCallback(@JvmField val dialog: RegisterInfoDialog) : (Int) -> Unit {
    override fun invoke(i: Int) {
        M4.c.b().e(ChangeEvent(ChangeEvent.ChangeKind.INSTANT_RELOAD))
        dialog.dismiss()
    }
}
