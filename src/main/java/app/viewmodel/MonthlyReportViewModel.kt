/*
 * Steps a month cursor through monthly reports between a stored report start instant and the
 * current month, loading each month's report off the main thread. reportMonth is the shared
 * mutable cursor, and monthOffset counts how many months it lies before the current month.
 * goNextMonth and goPrevMonth move both, clamp the cursor to the start instant, then call
 * loadReport. loadReport publishes the report, recomputes the back and forward flags through
 * updateFlags, then emits the month, all on BehaviorSubjects that replay the latest value to new
 * subscribers.
 */
package app.viewmodel

import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import com.melrovik.tobilaphone.mobile.android.model.appdata.ReportStartDate
import contact.mapping.DataSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import store.ContactStore
import java.util.Calendar

class MonthlyReportViewModel private constructor(initialOffset: Int, startMillis: Long) {

    /**
     * Public entry point: reads the report start instant from preferences under REPORT_START_DATE
     * and passes it to the private constructor.
     */
    constructor(initialOffset: Int) : this(
        initialOffset,
        ReportStartDate.factory.prefs.getLong(AppState.AppStateKey.REPORT_START_DATE)
    )

    val repository: DataSource = ContactStore()
    val reportRange = ReportStartDate(startMillis)

    /**
     * Starts as midnight on the first day of the current month in the default time zone;
     * monthOffset counts months back from here.
     */
    val reportMonth: Calendar = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * monthEvents and reportMonthChanges are this same subject under other names, as are the
     * aliases below, so an emission on one reaches subscribers of all.
     */
    val monthChanges = BehaviorSubject.create<Calendar>()
    val monthEvents = monthChanges
    val reportMonthChanges = monthChanges

    val canGoBackState = BehaviorSubject.create<Boolean>()
    /**
     * Flag streams deliver on the main thread, whatever thread updateFlags runs on.
     */
    val canGoBackFlow = canGoBackState.observeOn(AndroidSchedulers.mainThread())
    val hasPrevMonth = canGoBackFlow

    val canGoForwardState = BehaviorSubject.create<Boolean>()
    val canGoForwardFlow = canGoForwardState.observeOn(AndroidSchedulers.mainThread())
    val hasNextMonth = canGoForwardFlow

    val summaryState = BehaviorSubject.create<MonthlyReport>()
    val summaryEvents = summaryState
    val report = summaryEvents

    val disposables = CompositeDisposable()

    /**
     * Negated so a negative initialOffset gives a positive count, e.g. initialOffset -2 gives
     * monthOffset 2.
     */
    var monthOffset: Int = -initialOffset

    init {
        // For example, in May with initialOffset -2 this moves to March 1; with a start of March
        // 10, March 1 is at or before it, so the cursor becomes the March 10 instant.
        reportMonth.add(Calendar.MONTH, initialOffset)
        if (reportMonth <= reportRange.calendar) {
            reportMonth.timeInMillis = startMillis
        }
    }

    fun loadReport() {
        val report = reportMonth
        // Calendar.MONTH is zero-based, so January is fetched as 0; the fetch runs on the io
        // scheduler and results arrive on the main thread.
        val single = repository.fetchRange(
            report[Calendar.YEAR],
            report[Calendar.MONTH],
        )
            .defaultIfEmpty(
                MonthlyReport(year = report[Calendar.YEAR],
                    month = report[Calendar.MONTH]
                )
            ).onErrorReturnItem(MonthlyReport(year = report[Calendar.YEAR], month = report[Calendar.MONTH]))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The summary is published first, then the flags, then the month. A failed fetch gives
        // the same empty summary as an empty one, so errors never reach the consumer below.
        val observer = single.subscribe(
            Consumer<MonthlyReport> { result ->
                summaryState.onNext(result)
                updateFlags()
                monthChanges.onNext(reportMonth)
            },
            Consumer<Throwable> { }
        )
        // Kept in disposables so the pending fetch can be disposed along with the others.
        disposables.add(observer)
    }

    fun updateFlags() {
        // Back is allowed only after the start instant and below offset 5, e.g. offset 4 past the
        // start gives true, offset 5 gives false.
        canGoBackState.onNext(reportMonth > reportRange.calendar && monthOffset < 5)
        // Forward is allowed only while the cursor is before the current month, i.e. offset above
        // 0.
        canGoForwardState.onNext(monthOffset > 0)
    }

    /** One month later, then reloads; [monthOffset] counts down to 0 (the current month). */
    fun goNextMonth() {
        if (monthOffset <= 0) return
        monthOffset--
        reportMonth.add(Calendar.MONTH, 1)
        // Resets to the first at midnight, because a clamp may have left the cursor at a mid-month
        // start instant.
        reportMonth.set(Calendar.DAY_OF_MONTH, 1)
        reportMonth.set(Calendar.HOUR_OF_DAY, 0)
        reportMonth.set(Calendar.MINUTE, 0)
        reportMonth.set(Calendar.SECOND, 0)
        reportMonth.set(Calendar.MILLISECOND, 0)
        if (reportMonth <= reportRange.calendar) reportMonth.timeInMillis = reportRange.millis
        loadReport()
    }

    /** One month earlier, not before the report start, then reloads. */
    fun goPrevMonth() {
        // Once the cursor sits at the start instant it cannot move back, so after a clamp to March
        // 10 this returns without reloading.
        if (reportMonth <= reportRange.calendar || monthOffset >= 5) return
        monthOffset++
        reportMonth.add(Calendar.MONTH, -1)
        // Moving back from April 1 to March 1 with a March 10 start lands before it, so the cursor
        // becomes March 10 and updateFlags then turns back off.
        if (reportMonth <= reportRange.calendar) reportMonth.timeInMillis = reportRange.millis
        loadReport()
    }
}
