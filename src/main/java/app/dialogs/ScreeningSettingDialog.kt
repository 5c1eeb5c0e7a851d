package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melrovik.tobilaphone.mobile.android.R

/**
 * Shown when the call-screening role was not given: [positiveAction] opens the default-apps
 * settings, [negativeAction] leaves startup. Each action dismisses the dialog itself.
 */
class ScreeningSettingDialog : DialogFragment() {
    var positiveAction: () -> Unit = {}
    var negativeAction: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.screening_setting_title)
            .setMessage(R.string.screening_setting_message)
            .setPositiveButton(R.string.spam_block_permission_fail_positive, null)
            .setNegativeButton(R.string.dialog_close, null)
            .create().apply {
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { positiveAction() }
                    getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { negativeAction() }
                }
            }
    }
}
