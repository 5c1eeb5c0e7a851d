/*
 * Shows a dialog of monthly call and SMS counts for a period the user can step through month by
 * month. onCreateDialog inflates the binding, builds a MonthlyReportViewModel from mode and
 * subscribes to its month, next/previous availability and report streams, writing each emission
 * into the bound views. Those subscriptions are collected in a CompositeDisposable that
 * onDestroyView disposes together with the view model's own. onResume asks the view model to load
 * the report, and a checkbox saves the show-notice preference on each toggle.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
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
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import app.binding.FormBindingBase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.notification.NotificationUtil
import app.inject.AppContextHolder
import app.viewmodel.MonthlyReportViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class ReportNoticeDialog : DialogFragment() {
    /**
     * Read only once, in onCreateDialog, so it must be set before the dialog is shown. It is kept in
     * the saved state, so a recreated dialog shows the same mode.
     */
    var mode: Int = 0
    /**
     * Assigned in onCreateDialog and returned again by onCreateView, so it relies on
     * DialogFragment calling onCreateDialog first.
     */
    lateinit var binding: FormBindingBase
    lateinit var viewmodel: MonthlyReportViewModel
    val disposables = CompositeDisposable()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val window = dialog?.window
        val paramsOut = if (window != null) dialog?.window?.attributes else null
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // Sets the dialog to 85% of the screen width, for example 0.85 × 1080 px = 918 px after
        // truncation to Int.
        val dialogWidth = 0.85 * screenWidth

        paramsOut?.width = dialogWidth.toInt()
        dialog?.window?.attributes = paramsOut
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.form_report_notice, null, false)
        // Without saved state, this keeps whatever value the caller set before the dialog was
        // shown.
        mode = savedInstanceState?.getInt("mode", mode) ?: mode
        viewmodel = MonthlyReportViewModel(mode)
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.MaterialDialogTheme))
        builder.setView(binding.root)
        binding.closeButton.setOnClickListener { dismiss() }

        binding.periodText.text = viewmodel.reportMonth.formatDateRange()
        val appState = AppState()
        // Defaults to checked when the key has never been stored. The listener below writes every
        // toggle immediately, with no confirm step.
        binding.showNoticeCheckBox.isChecked = appState.prefs.getBoolean(AppState.AppStateKey.SHOW_REPORT_NOTICE, true)
        binding.showNoticeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            appState.prefs.putBoolean(AppState.AppStateKey.SHOW_REPORT_NOTICE, isChecked)
        }

        binding.nextMonthButton.setOnClickListener { viewmodel.goNextMonth() }
        binding.prevMonthButton.setOnClickListener { viewmodel.goPrevMonth() }

        // This chain has no observeOn, so the text is set on whichever thread the month stream
        // emits on.
        val monthDisposable = viewmodel.reportMonthChanges.subscribe {
            binding.periodText.text = it.formatDateRange()
        }

        // Button states are debounced so quick month changes do not flicker
        val nextDisposable = viewmodel.hasNextMonth
            .debounce(110, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                binding.nextMonthButton.isEnabled = it
                binding.nextMonthButton.setImageDrawable(AppContextHolder.getDrawable(if (it) R.drawable.action_chevron_right else R.drawable.action_chevron_right_gray))
                // An enabled button is drawn raised at 2f, and a disabled one sits flat at 0f.
                binding.nextMonthButton.elevation = when(it) { true -> 2f; false -> 0f }
            }

        val prevDisposable = viewmodel.hasPrevMonth
            .debounce(110, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                binding.prevMonthButton.isEnabled = it
                binding.prevMonthButton.setImageDrawable(AppContextHolder.getDrawable(if (it) R.drawable.action_chevron_left else R.drawable.action_chevron_left_gray))
                binding.prevMonthButton.elevation = when(it) { true -> 2f; false -> 0f }
            }

        val reportDisposable = viewmodel.report
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Each count sums the report fields, for example totalInCall 3 and totalOutCall 4
                // show "7件". The danger count also includes warn calls, and the blocked count
                // includes unwanted calls.
                binding.totalCountText.text = "${it.totalInCall + it.totalOutCall}件"
                binding.dangerCountText.text = "${it.dangerIn + it.dangerOut + it.warnIn + it.warnOut}件"
                binding.blockedCountText.text = "${it.denyIn + it.denyOut + it.unwantedIn + it.unwantedOut}件"
                binding.yellowCountText.text = "${it.yellowIn + it.yellowOut}件"
                binding.foreignCountText.text = "${it.foreignIn}件"
                binding.smsCountText.text = "${it.totalSms}件"
                binding.junkSmsCountText.text = "${it.junkSms}件"
            }

        // Collecting the subscriptions here lets onDestroyView dispose all four in one call.
        disposables.addAll(monthDisposable, nextDisposable, prevDisposable, reportDisposable)
        return builder.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature has to be requested before the dialog's content is set up.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                AppContextHolder.context.resources,
                R.drawable.bg_rounded_rect_gray,
                null
            )
        )
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mode", mode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model's subscriptions are disposed here too, not only this fragment's.
        viewmodel.disposables.dispose()
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        // The report is reloaded each time the dialog resumes, so the counts update after it
        // returns to the foreground.
        viewmodel.loadReport()
        // Clear the pending report notification
        NotificationUtil.getNotificationManager().cancel(1006)
    }

    companion object {
        // Formats the span from this date to the last day of its month
        @JvmStatic
        fun Calendar.formatDateRange() : String = run {
            val cur = clone() as Calendar
            // The fixed Locale.JAPAN keeps the output format the same whatever the device locale
            // is.
            val kDateFormatter = SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN)
            val currentMonth = kDateFormatter.format(cur.time)

            // getActualMaximum gives the real length of this calendar's month, including February
            // in leap years.
            cur.set(Calendar.DATE, cur.getActualMaximum(Calendar.DATE))
            val endDay = kDateFormatter.format(cur.time)
            ("$currentMonth ~ $endDay")
        }
    }
}
