/*
 * Presents a non-cancelable alert dialog whose action_form layout is bound to a
 * TrialEndReportViewModel and to a DialogCloseHandler wrapping onClose. onCreateDialog inflates
 * the binding first. onCreateView then styles the window and wires the header action button to
 * navigation. Unless in debug mode, it also subscribes to the report to fill the header counts.
 * onResume requests the report, and onDismiss disposes both the fragment's and the view model's
 * subscriptions.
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
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.binding.ActionFormBinding
import app.inject.AppContextHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.melrovik.tobilaphone.mobile.android.R

class BeforeEndDialog : DialogFragment() {
    private val disposables = CompositeDisposable()
    private lateinit var reportViewModel: TrialEndReportViewModel
    private lateinit var binding: ActionFormBinding

    private var isDebug = false
    /**
     * Callers must assign this before onCreateView runs, since the close handler captures the
     * lambda held at that moment.
     */
    var onClose: (() -> Unit) = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isDebug = arguments?.getBoolean("debug") ?: false

        val themedContext = ContextThemeWrapper(context, R.style.AlertDialogCustom)
        val alertDialogBuilder = AlertDialog.Builder(themedContext)
        // Get the layout inflater
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.action_form, null, false)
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
        // Back presses and touches outside the dialog do not dismiss it.
        isCancelable = false
        reportViewModel = TrialEndReportViewModel()
        binding.item = reportViewModel
        binding.headerInclude.actionButton.setOnClickListener { view ->
            NavHostFragment.findNavController(this)
                .navigate(AdDialogFragmentDirections.deleteAction())
        }
        // Report counts are only loaded outside debug mode
        if(!isDebug) {
            disposables.add(
                reportViewModel.reportObservable
                    .subscribeOn(Schedulers.io()).subscribe {
                        // Shows the sum of incoming and outgoing calls, so 10 and 4 give "14".
                        binding.headerInclude.totalCallsText.text = (it.totalInCall + it.totalOutCall).toString()
                        binding.headerInclude.totalCategorizedText.text = it.totalCategorized().toString()
                        binding.headerInclude.totalSmsText.text = it.totalSms.toString()
                        binding.headerInclude.junkSmsText.text = it.junkSms.toString()
                    })
        }

        binding.option = DialogCloseHandler(this, onClose)
        // Lets the binding observe lifecycle-aware data such as LiveData, and stop when this
        // fragment's lifecycle ends.
        binding.lifecycleOwner = this
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        disposables.clear()
        reportViewModel.disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onCreateView, so any report subscription is already in place when the
        // load is requested.
        reportViewModel.loadReport()
    }
}
