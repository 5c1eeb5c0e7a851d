/*
 * Builds a non-cancelable AlertDialog for a subclass's title, message and labels. Each button
 * calls the lambda stored in its field at the time of the click, so an action assigned after the
 * dialog is created still runs.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A non-cancelable question whose buttons run [positiveAction] and [negativeAction] without the
 * builder's automatic dismiss: each action dismisses the dialog itself.
 */
abstract class TwoActionDialog(
    private val title: Int,
    private val message: Int,
    private val positiveLabel: Int,
    private val negativeLabel: Int
) : DialogFragment() {
    var positiveAction: () -> Any = {}
    var negativeAction: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveLabel, null)
            .setNegativeButton(negativeLabel, null)
            .create().apply {
                // Null listeners still make the builder create the buttons, and getButton returns
                // them only once the dialog is shown. Replacing their listeners at that point
                // removes the default dismiss.
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { positiveAction() }
                    getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { negativeAction() }
                }
            }
    }
}
