package app.dialog

import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.dispatch.LambdaDispatcher
import contact.mapping.DataSource
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import mapping.SummaryMapper
import storage.ContactStore

/**
 * Loads the monthly report. It is published both as LiveData strings and through reportObservable.
 */
class TrialEndReportViewModel : BaseObservable() {

    val repository: DataSource = ContactStore()
    private val preferences: AppState = AppState()

    private val reportSubject = E3.b_2<MonthlyReport>()
    val reportObservable: E3.b_2<MonthlyReport> = reportSubject

    val reportTitle = MutableLiveData<String>()
    val reportCount = MutableLiveData<String>()
    val reportSummary = MutableLiveData<String>()
    val reportTotal = MutableLiveData<String>()

    val disposables = i3.a_2()

    fun loadReport() {
        val source = s3.t_2(r3.H_2(repository.items, SummaryMapper(22)).f(F3.a_2.c), h3.a_2.a())
        val observer = s3.b_2<MonthlyReport>({
            reportTitle.value = (it.totalInCall + it.totalOutCall).toString()
            reportCount.value = it.totalSms.toString()
            reportSummary.value = it.totalCategorized().toString()
            reportTotal.value = it.junkSms.toString()

            // The LiveData fields are set before the report is pushed to reportObservable
            // subscribers.
            reportSubject.n(it)
        }, ErrorIgnorer, LambdaDispatcher(this, 27))
        source.b(observer)
        disposables.c(observer)
    }

    fun setReminderSuppressed(suppressed: Boolean) {
        val prefs = preferences.prefs
        // An absent key reads as true. The method returns early when the stored value already
        // matches, so nothing is written or logged without a real change.
        if (prefs.get(AppState.AppStateKey.SHOULD_SHOW_TRIAL_END_REMINDER, true) == suppressed) return
        prefs.put(AppState.AppStateKey.SHOULD_SHOW_TRIAL_END_REMINDER, suppressed)
        // The event is logged only when switching to suppressed.
        if (suppressed) EventLogger.logEvent(AnalyticsEvent.Trial_Ending_Notify_Off)
    }
}
