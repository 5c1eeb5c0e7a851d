/*
 * Given a submitted RegisterInfo, shows a success message dialog on the register dialog's
 * activity. Its OK button passes control to DoneClickListener for that same dialog.
 */
package app.dialogs

import app.listener.DoneClickListener
import app.ui3.DialogFactory
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo

class RegisterDoneHandler(private val registerDialog: RegisterInfoDialog) : (RegisterInfo) -> Unit {
    override fun invoke(it: RegisterInfo) {
        var message = registerDialog.getString(R.string.RegisterInfoDoneMsg)
        // Nuisance registrations get their own done message, and all others keep the default one.
        if (it.isNuisance()) {
            message = registerDialog.getString(R.string.RegisterInfoDoneMsgCheckNuisance)
        }
        val builder = DialogFactory.createMessageDialogBuilder(registerDialog.activity,
                registerDialog.getString(R.string.dialog_settings_success),
                message)
        builder.setPositiveButton(R.string.ok, DoneClickListener(registerDialog))
        builder.show()
    }
}
