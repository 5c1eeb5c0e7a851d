package app.viewmodel

import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.model.appdata.ReportPreferences
import com.melrovik.tobilaphone.mobile.android.model.appdata.ReportStartDate
import contact.mapping.DataSource
import store.ContactStore
import java.util.Calendar

/**
 * The public constructor reads the start date from the stored report preferences.
 */
class MonthlyReportViewModel private constructor(initialOffset: Int, startMillis: Long) {

    constructor(initialOffset: Int) : this(
        initialOffset,
        ReportStartDate.settings.value.store.readLong(ReportPreferences.Key.REPORT_START_DATE)
    )

    val repository: DataSource = ContactStore()
    val reportRange = ReportStartDate(startMillis)

    /**
     * Truncated to midnight on the first of the current month, so adding months always lands on a
     * month start.
     */
    val reportMonth: Calendar = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    val monthChanges = E3.b_2<Calendar>()
    val monthEvents = monthChanges

    val canGoBackState = E3.b_2<Boolean>()
    val canGoBackFlow = canGoBackState.g(h3.a_2.a())

    val canGoForwardState = E3.b_2<Boolean>()
    val canGoForwardFlow = canGoForwardState.g(h3.a_2.a())

    val summaryState = E3.b_2<MonthlyReport>()
    val summaryEvents = summaryState

    val disposables = i3.a_2()

    /**
     * Counts months back from the current month and is stored negated. For example, initialOffset
     * -2 gives monthOffset 2.
     */
    var monthOffset: Int = -initialOffset

    init {
        // If the shifted month is on or before the report start, it snaps to the exact start time
        // instead.
        reportMonth.add(Calendar.MONTH, initialOffset)
        if (reportMonth <= reportRange.calendar) {
            reportMonth.timeInMillis = startMillis
        }
    }

    fun loadReport() {
        val report = reportMonth
        val single = repository.fetchRange(
            report[Calendar.YEAR],
            report[Calendar.MONTH],
        )
            .g(
                MonthlyReport(report[Calendar.YEAR],
                    report[Calendar.MONTH]
                )
            ).m(F3.a_2.c)
            .h(h3.a_2.a())
        // On success the summary is published first, then the flags, then the month. Errors are
        // dropped.
        val observer = p3.j_2<MonthlyReport>(
            l3.f<MonthlyReport> { result ->
                summaryState.n(result)
                updateFlags()
                monthChanges.n(reportMonth)
            },
            CallbackAdapter({ _: Throwable -> }, 0)
        )
        single.b(observer)
        disposables.c(observer)
    }

    fun updateFlags() {
        // Back is allowed only while after the report start and fewer than 5 months back. Forward
        // is allowed only while offset is above 0.
        canGoBackState.n(reportMonth > reportRange.calendar && monthOffset < 5)
        canGoForwardState.n(monthOffset > 0)
    }


}
