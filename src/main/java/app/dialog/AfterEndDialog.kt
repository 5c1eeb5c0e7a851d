/*
 * Shows an alert dialog built from a data-bound list_item layout, whose header shows call and SMS
 * counts from a TrialEndReportViewModel and whose action button navigates away. The framework
 * calls onCreateDialog before onCreateView, so the binding exists by the time onCreateView styles
 * the window, creates the view model and subscribes to its report. onResume then asks the view
 * model to load the report. onDismiss releases both this fragment's subscriptions and the view
 * model's own disposables.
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
import app.binding.ListItemBinding
import app.inject.AppContextHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.melrovik.tobilaphone.mobile.android.R

class AfterEndDialog : DialogFragment() {
    private lateinit var binding: ListItemBinding
    private val disposables = CompositeDisposable()
    private lateinit var reportViewModel: TrialEndReportViewModel

    /**
     * Set from the "debug" argument. When true, no report subscription is made, so the header
     * counts are never filled in.
     */
    private var isDebug = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments and a missing key both give false.
        isDebug = arguments?.getBoolean("debug") ?: false

        val themedContext = ContextThemeWrapper(context, R.style.AlertDialogCustom)
        val alertDialogBuilder = AlertDialog.Builder(themedContext)
        // Get the layout inflater
        val inflater = LayoutInflater.from(activity)
        // Inflated without a parent so that the root can be handed to the builder as the dialog's
        // content.
        binding = DataBindingUtil.inflate(inflater, R.layout.list_item, null, false)
        val view: View = binding.root
        alertDialogBuilder.setView(view)
        return alertDialogBuilder.create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {

        // When there is no dialog, null is returned and all setup is skipped. Otherwise the let
        // block yields Unit, so the elvis branch is not taken.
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
        // The layout's item variable receives this fragment itself, not the view model.
        binding.item = this

        binding.headerInclude.actionButton.setOnClickListener { view ->
            NavHostFragment.findNavController(this)
                .navigate(AdDialogFragmentDirections.deleteAction())
        }
        // Report counts are only loaded outside debug mode
        if(!isDebug) {
            disposables.add(
                reportViewModel.reportObservable
                    .subscribeOn(Schedulers.io()).subscribe {
                        // Total calls is incoming plus outgoing, so 3 incoming and 5 outgoing show
                        // "8".
                        binding.headerInclude.totalCallsText.text = (it.totalInCall + it.totalOutCall).toString()
                        binding.headerInclude.totalCategorizedText.text = it.totalCategorized().toString()
                        binding.headerInclude.totalSmsText.text = it.totalSms.toString()
                        binding.headerInclude.junkSmsText.text = it.junkSms.toString()
                    })
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // clear() disposes the subscription but leaves this composite usable. The view model's
        // composite is disposed outright.
        disposables.clear()
        reportViewModel.disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        reportViewModel.loadReport()
    }
}
