/*
 * Negative-button action for two dialogs, cast by kind. Kind 0 dismisses the redirection request
 * dialog and calls skip() on its CallRedirectionStep owner. Any other kind dismisses the screening
 * settings dialog and finishes the owning activity.
 */
package app.startup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import dialog.RoleRequestDialog as RedirectionRequestDialog
import app.dialogs.ScreeningSettingDialog

internal class DialogDismissAction(
    val dialog: DialogFragment,
    val owner: Any,
    val kind: Int,
) : (() -> Unit) {
    override fun invoke() {
        when (kind) {
            0 -> {
                (dialog as RedirectionRequestDialog).dismiss()
                (owner as CallRedirectionStep).skip()
            }
            else -> {
                (dialog as ScreeningSettingDialog).dismiss()
                (owner as AppCompatActivity).finish()
            }
        }
    }
}
