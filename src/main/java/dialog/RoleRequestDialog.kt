package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melrovik.tobilaphone.mobile.android.R

/**
 * Asks before the system's call-redirection role request: [positiveAction] goes on to the request,
 * [negativeAction] keeps the lower level. Each action dismisses the dialog itself.
 */
class RoleRequestDialog : DialogFragment() {
    var positiveAction: () -> Unit = {}
    var negativeAction: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.role_request_title)
            .setMessage(R.string.role_request_message)
            .setPositiveButton(R.string.button_ok, null)
            .setNegativeButton(R.string.cancel, null)
            .create().apply {
                // The buttons run the actions without the builder's automatic dismiss.
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { positiveAction() }
                    getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { negativeAction() }
                }
            }
    }
}
