/*
 * Sums all stored monthly reports into one report and publishes it, both as strings in LiveData
 * fields and on a replaying subject. Each loadReport call subscribes anew: it reads on the io
 * scheduler, delivers on the main thread and keeps the subscription in disposables for the owner
 * to dispose. Errors are dropped. setReminderSuppressed writes a stored flag only when its value
 * changes.
 */
package app.dialog

import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.dispatch.LambdaDispatcher
import contact.mapping.DataSource
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import store.ContactStore

class TrialEndReportViewModel : BaseObservable() {

    val repository: DataSource = ContactStore()
    val preferences: AppState = AppState()

    /**
     * A BehaviorSubject hands its latest report to anyone who subscribes later. reportObservable
     * is this same subject.
     */
    val reportSubject = BehaviorSubject.create<MonthlyReport>()
    val reportObservable: BehaviorSubject<MonthlyReport> = reportSubject

    val reportTitle = MutableLiveData<String>()
    val reportCount = MutableLiveData<String>()
    val reportSummary = MutableLiveData<String>()
    val reportTotal = MutableLiveData<String>()

    val disposables = CompositeDisposable()

    /**
     * Uses MonthlyReport's plus operator to add the months pairwise. For example, months with
     * totalSms 4 and 6 give 10. If there are no items, reduce emits nothing and only the
     * completion handler runs. If items is null, the !! throws.
     */
    fun loadReport() {
        // All stored months summed into one report; with none stored the dispatcher publishes zeros.
        val source = repository.items!!.reduce(BiFunction<MonthlyReport, MonthlyReport, MonthlyReport> { a, b -> a + b })
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val observer = source.subscribe({
            reportTitle.value = (it.totalInCall + it.totalOutCall).toString()
            reportCount.value = it.totalSms.toString()
            reportSummary.value = it.totalCategorized().toString()
            reportTotal.value = it.junkSms.toString()

            reportSubject.onNext(it)
        }, Consumer(ErrorIgnorer), LambdaDispatcher(this, 27))
        disposables.add(observer)
    }

    /**
     * Does nothing when the stored flag, which defaults to true, already equals the argument.
     * Otherwise it stores the argument and logs an event only when that argument is true.
     */
    fun setReminderSuppressed(suppressed: Boolean) {
        val prefs = preferences.prefs
        if (prefs.get(AppState.AppStateKey.SHOULD_SHOW_TRIAL_END_REMINDER, true) == suppressed) return
        prefs.put(AppState.AppStateKey.SHOULD_SHOW_TRIAL_END_REMINDER, suppressed)
        if (suppressed) EventLogger.logEvent(AnalyticsEvent.Trial_Ending_Notify_Off)
    }
}
