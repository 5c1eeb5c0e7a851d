/*
 * Shows an alert dialog from a triple_action layout whose title and visible controls are chosen by
 * the sign of status. The layout is bound to a TrialEndReportViewModel, to a DialogCloseHandler
 * wrapping onClose, and to this fragment, with the fragment as lifecycle owner. onCreateDialog
 * inflates the binding before onCreateView configures it. onResume asks the view model to load the
 * report, and onDismiss disposes the view model's subscriptions.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.binding.TripleActionBinding
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.R

class MessageAppDialog : DialogFragment() {
    private lateinit var reportViewModel: TrialEndReportViewModel
    private lateinit var binding: TripleActionBinding

    /**
     * Must be set before onCreateView runs. The default 0 selects the eol title with only the
     * second button.
     */
    var status = 0
    /**
     * Captured into the close handler during onCreateView, so later assignments do not reach the
     * layout.
     */
    var onClose: (() -> Unit) = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.let {
            it.getBoolean("debug")
        }

        val themedContext = ContextThemeWrapper(context, R.style.AlertDialogCustom)
        val alertDialogBuilder = AlertDialog.Builder(themedContext)
        // Get the layout inflater
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.triple_action, null, false)
        val view: View = binding.root
        alertDialogBuilder.setView(view)
        return alertDialogBuilder.create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        dialog?.let {
            if (it.window != null) {
                it.window?.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(
                        AppContextHolder.context.resources, R.drawable.drawable_dialog, null
                    )
                )
                it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
        } ?: return null
        reportViewModel = TrialEndReportViewModel()
        binding.item = reportViewModel

        binding.option = DialogCloseHandler(this, onClose)
        // The layout's status variable receives the fragment itself, not the number.
        binding.status = this
        binding.lifecycleOwner = this

        // Title and visible controls depend on the sign of status
        if (status > 0) {
            binding.titleText.text = resources.getString(R.string.overlay_modify_title)
            binding.checkBox.isVisible = true
            binding.checkBox.isEnabled = true
            binding.secondButton.isVisible = true
            binding.secondButton.isEnabled = true
            binding.firstButton.isVisible = false
            binding.firstButton.isEnabled = false
        } else if (status == 0) {
            binding.titleText.text = resources.getString(R.string.overlay_eol_title)
            binding.checkBox.isVisible = false
            binding.checkBox.isEnabled = false
            binding.secondButton.isVisible = true
            binding.secondButton.isEnabled = true
            binding.firstButton.isVisible = false
            binding.firstButton.isEnabled = false
        } else if (status < 0) {
            binding.titleText.text = resources.getString(R.string.overlay_change_title)
            binding.checkBox.isVisible = false
            binding.checkBox.isEnabled = false
            binding.secondButton.isVisible = false
            binding.secondButton.isEnabled = false
            binding.firstButton.isVisible = true
            binding.firstButton.isEnabled = true
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only the view model's composite is disposed, since this dialog holds no subscription of
        // its own.
        reportViewModel.disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        reportViewModel.loadReport()
    }
}
