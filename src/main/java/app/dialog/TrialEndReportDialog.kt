/*
 * Shows a report dialog with call and SMS counts that a view model loads from stored monthly data.
 * onCreateDialog inflates the binding, creates the view model, subscribes to its report stream,
 * hides unused sections and sets the title. onCreateView then returns that same root view. Each
 * onResume asks the view model to load again, and every report it publishes rewrites the count
 * fields on the main thread. onActivityCreated sizes the window from the screen width, and
 * onDestroyView disposes both the view model's subscriptions and the dialog's.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.inject.AppContextHolder
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.binding.FormBindingBase
import app.dialogs.DialogActionListener
import com.melrovik.tobilaphone.mobile.android.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class TrialEndReportDialog : DialogFragment() {

    /**
     * Holds the subscription to the view model's report stream, so onDestroyView can end it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set in onCreateDialog; onCreateView reads it, so reading it before onCreateDialog has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FormBindingBase

    /**
     * The count texts are built by joining a number and a fixed suffix in code.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        EventLogger.logEvent(AnalyticsEvent.Trial_End_Report_Show)

        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogCustom))

        val inflater = LayoutInflater.from(activity!!)
        binding = DataBindingUtil.inflate(inflater, 2131427404, null, false)
        viewmodel = TrialEndReportViewModel()

        builder.setView(binding.root)

        // A single listener object handles the close button's clicks.
        binding.closeButton.setOnClickListener(DialogActionListener(this, 11))

        binding.subtitleText.visibility = View.GONE
        binding.periodText.visibility = View.GONE
        // Fields read through ?. may be null in the binding, and then nothing is hidden for them.
        binding.messageText?.visibility = View.GONE
        binding.detailLayout?.visibility = View.GONE
        binding.noteText?.visibility = View.GONE
        binding.reminderLayout?.visibility = View.GONE

        binding.titleText.text = "検知実績レポート"

        // Fills in the counts each time the view model publishes a report
        disposables.add(viewmodel.reportObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // For example, totalInCall 3 and totalOutCall 2 show as 5 followed by the suffix.
                binding.totalCountText.text = (it.totalInCall + it.totalOutCall).toString() + "件"
                // The danger count adds the danger and warn counts for both directions.
                binding.dangerCountText.text = (it.dangerIn + it.dangerOut + it.warnIn + it.warnOut).toString() + "件"
                // The blocked count adds the deny and unwanted counts for both directions.
                binding.blockedCountText.text = (it.denyIn + it.denyOut + it.unwantedIn + it.unwantedOut).toString() + "件"
                binding.yellowCountText.text = (it.yellowIn + it.yellowOut).toString() + "件"
                binding.foreignCountText.text = it.foreignIn.toString() + "件"
                binding.smsCountText.text = it.totalSms.toString() + "件"
                binding.junkSmsCountText.text = it.junkSms.toString() + "件"
            })
        )

        return builder.create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        dialog?.requestWindowFeature(STYLE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ResourcesCompat.getDrawable(AppContextHolder.context.resources, R.drawable.dialog_gray_gradient_borderradius, null))

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Each resume starts a new load and adds one more subscription to the view model's
        // disposables.
        viewmodel.loadReport()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val layoutParams = dialog?.window?.attributes
        val percent: Double = 0.85 //パーセント指定
        // Sets the width to 85% of the screen width, truncated to pixels: a 1080 px screen gives
        // 918.0, stored as 918.
        val rate = resources.displayMetrics.widthPixels * percent
        if (layoutParams != null) {
            layoutParams.width = rate.toInt()
        }
        dialog?.window?.attributes = layoutParams


    }

    /**
     * Disposing here stops pending loads and stops report callbacks from writing into the binding
     * after the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        viewmodel.disposables.dispose()
        disposables.dispose()
    }

    /**
     * Assigned in onCreateDialog; onResume and onDestroyView both use it.
     */
    private lateinit var viewmodel: TrialEndReportViewModel
}
