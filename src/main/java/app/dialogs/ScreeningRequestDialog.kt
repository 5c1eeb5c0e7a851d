package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melrovik.tobilaphone.mobile.android.R

/**
 * Asks before the system's call-screening role request: [positiveAction] goes on to the request,
 * [negativeAction] leaves startup. Each action dismisses the dialog itself.
 */
class ScreeningRequestDialog : DialogFragment() {
    var positiveAction: () -> Any = {}
    var negativeAction: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.screening_request_title)
            .setMessage(R.string.screening_request_message)
            .setPositiveButton(R.string.button_ok, null)
            .setNegativeButton(R.string.cancel, null)
            .create().apply {
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { positiveAction() }
                    getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { negativeAction() }
                }
            }
    }
}
