/*
 * Exercises MonthlyReportViewModel's month browsing against the process-wide app database and the
 * stored report start date. Each test seeds month rows through ModelSaver and a start date through
 * the preferences, then builds the view model at offset 0. Seen records the latest values of its
 * report, hasPrevMonth and hasNextMonth streams. IO work runs on the trampoline scheduler so
 * database reads finish on the calling thread, and settle runs the main looper so anything queued
 * there arrives before asserting.
 */
package app.viewmodel

import android.os.Looper
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReportTable
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import com.melrovik.tobilaphone.mobile.android.model.appdata.ReportStartDate
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MonthlyReportViewModelTest {

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        // With io() swapped for trampoline, work subscribed on the IO scheduler runs inline, so
        // loads complete before the call returns. tearDown's reset restores the real scheduler for
        // later tests.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The database is the process's one; other tests may have counted months in it.
        AppContextHolder.database.connection.delete(MonthlyReportTable.INSTANCE, null, null)
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        AppContextHolder.database.connection.delete(MonthlyReportTable.INSTANCE, null, null)
    }

    /**
     * Moves back whole months first and sets the day afterwards, so a Calendar clamp such as the
     * 31st into a shorter month cannot shift the result. For example, monthsAgo(2, day = 10) is
     * the 10th of the month two months before today.
     */
    private fun monthsAgo(months: Int, day: Int = 1) = Calendar.getInstance().apply {
        add(Calendar.MONTH, -months)
        set(Calendar.DAY_OF_MONTH, day)
    }

    /** What the call log reporter counts into the month's row. */
    private fun store(monthsBack: Int, totalIn: Int, junkSms: Int) {
        // The row's month is Calendar's zero-based MONTH field, the same value the assertions
        // compare report.month against. blockingGet waits for the upsert, so the row exists before
        // the view model is built.
        val month = monthsAgo(monthsBack)
        ModelSaver(AppContextHolder.database.connection, MonthlyReportTable.INSTANCE, 1)
            .upsertAsSingle(MonthlyReport(year = month[Calendar.YEAR], month = month[Calendar.MONTH],
                totalInCall = totalIn, junkSms = junkSms)).blockingGet()
    }

    /** What the startup's report step stores on first start; written where the view model reads it. */
    private fun startReportsAt(start: Calendar) =
        ReportStartDate.factory.prefs.putLong(AppState.AppStateKey.REPORT_START_DATE, start.timeInMillis)

    /**
     * Subscribes in its constructor, so it has to exist before loadReport or any goPrevMonth call
     * for their emissions to be captured. Each field keeps only the most recent value.
     */
    private class Seen(vm: MonthlyReportViewModel) {
        var report: MonthlyReport? = null
        var back = false
        var forward = false
        init {
            vm.report.subscribe { report = it }
            vm.hasPrevMonth.subscribe { back = it }
            vm.hasNextMonth.subscribe { forward = it }
        }
    }

    /**
     * Returns the receiver so calls can chain. Idling the main looper delivers whatever the view
     * model has queued there.
     */
    private fun MonthlyReportViewModel.settle(): MonthlyReportViewModel {
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    @Test
    fun browsesStoredMonthsBackToTheReportStartAndAtMostFiveMonths() {
        // A start on the 10th two months back makes offsets 0, 1 and 2 reachable, the oldest being
        // the start month itself.
        startReportsAt(monthsAgo(2, day = 10))
        store(0, totalIn = 4, junkSms = 1)
        store(1, totalIn = 7, junkSms = 2)
        val vm = MonthlyReportViewModel(0)
        val seen = Seen(vm)

        vm.loadReport()
        vm.settle()
        assertEquals(4, seen.report!!.totalInCall)
        // A back step exists because the start lies in an earlier month; forward is off at the
        // current month, offset 0.
        assertEquals(true, seen.back)
        assertEquals(false, seen.forward)

        vm.goPrevMonth()
        vm.settle()
        assertEquals(7, seen.report!!.totalInCall)
        assertEquals(2, seen.report!!.junkSms)
        assertEquals(true, seen.forward)

        // The start month has no row: an empty report of that month, beginning on the start day.
        vm.goPrevMonth()
        vm.settle()
        assertEquals(0, seen.report!!.totalInCall)
        assertEquals(monthsAgo(2)[Calendar.MONTH], seen.report!!.month)
        // The start month begins on the start day, 10, not the 1st.
        assertEquals(10, vm.reportMonth[Calendar.DAY_OF_MONTH])
        assertEquals(false, seen.back)

        // Stepping back past the start month is refused: the day stays 10, so the month did not
        // change.
        vm.goPrevMonth()
        vm.settle()
        assertEquals(10, vm.reportMonth[Calendar.DAY_OF_MONTH])

        // Two forward steps from the start month return to offset 0, where the day goes back to 1
        // and forward is off again.
        vm.goNextMonth()
        vm.goNextMonth()
        vm.settle()
        assertEquals(4, seen.report!!.totalInCall)
        assertEquals(1, vm.reportMonth[Calendar.DAY_OF_MONTH])
        assertEquals(false, seen.forward)

        // With an older start, browsing stops five months back.
        startReportsAt(monthsAgo(12))
        val older = MonthlyReportViewModel(0)
        val seenOlder = Seen(older)
        // Seven back steps against a start twelve months ago stop at offset 5. Here the five-month
        // ceiling limits browsing, not the start date.
        repeat(7) { older.goPrevMonth() }
        older.settle()
        assertEquals(5, older.monthOffset)
        assertEquals(monthsAgo(5)[Calendar.MONTH], seenOlder.report!!.month)
        assertEquals(false, seenOlder.back)
        assertEquals(true, seenOlder.forward)
    }
}
