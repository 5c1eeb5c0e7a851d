/*
 * Builds a message dialog over the fragment's activity from string resources. Its OK button runs
 * DialogClickListener command 0, which reloads and closes the fragment.
 */
package app.dialogs

import app.ui3.DialogFactory
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo

class ShowAlertFunction(val dialogFragmentContext: CallBlockDialogFragment) : (RegisterInfo) -> Unit {

    override fun invoke(registerInfo: RegisterInfo) {
        val alertDialogBuilder = DialogFactory.createMessageDialogBuilder(
            dialogFragmentContext.activity,
            dialogFragmentContext.getString(R.string.complete),
            dialogFragmentContext.getString(R.string.fail))
        alertDialogBuilder.setPositiveButton(R.string.ok, DialogClickListener(dialogFragmentContext, 0))
        alertDialogBuilder.show()
    }
}
