/*
 * Drives ReportNoticeDialog over a stored monthly report. The io scheduler runs inline and the
 * computation scheduler is a TestScheduler, so debounce timers fire only when settle moves the
 * clock. The test sets the report start date inside last month and saves counts for the current
 * month. It then checks the count texts, browsing back with the button limits, the notice checkbox
 * preference, and that a dialog opened on last month stays there across activity recreation.
 * tearDown empties the monthly report table so rows do not carry over.
 */
package app.dialogs

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReportTable
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import com.melrovik.tobilaphone.mobile.android.model.appdata.ReportStartDate
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ReportNoticeDialogTest {
    /**
     * TestScheduler time stands still until advanceTimeBy moves it, which makes the debounced
     * button states deterministic.
     */
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        AppContextHolder.database.connection.delete(MonthlyReportTable.INSTANCE, null, null)
    }

    // Twice: the button states pass the main thread before their debounce timer starts.
    private fun settle() {
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idle()
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
        }
        // A final idle hands what the second tick emitted to the views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsTheMonthsCountsBrowsesBackAndKeepsTheNoticeSetting() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AppContextHolder.database.connection.delete(MonthlyReportTable.INSTANCE, null, null)
        val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        // The start date falls one second before this moment a month ago, so last month is the
        // earliest month reachable.
        ReportStartDate.factory.prefs.putLong(AppState.AppStateKey.REPORT_START_DATE, lastMonth.timeInMillis - 1000)
        val now = Calendar.getInstance()
        // Only the current month gets a row; Calendar.MONTH is zero-based and is passed through as
        // it is.
        ModelSaver(AppContextHolder.database.connection, MonthlyReportTable.INSTANCE, 1).upsertAsSingle(
            MonthlyReport(year = now[Calendar.YEAR], month = now[Calendar.MONTH], totalInCall = 3, totalOutCall = 2,
                dangerIn = 1, warnOut = 1, denyIn = 2, junkSms = 4)).blockingGet()

        val dialog = ReportNoticeDialog()
        dialog.show(activity.supportFragmentManager, null)
        settle()
        val binding = dialog.binding
        assertEquals("5件", binding.totalCountText.text.toString())
        assertEquals("2件", binding.dangerCountText.text.toString())
        assertEquals("2件", binding.blockedCountText.text.toString())
        assertEquals("4件", binding.junkSmsCountText.text.toString())
        // The dialog opens on the current month, which is the latest one, so only going back is
        // possible.
        assertTrue(binding.prevMonthButton.isEnabled)
        assertFalse(binding.nextMonthButton.isEnabled)

        binding.prevMonthButton.performClick()
        settle()
        // Last month has no stored row, so its total reads 0件.
        assertEquals("0件", binding.totalCountText.text.toString())
        // The period text must begin with last month's year and month in yyyy/MM/ form.
        assertTrue(binding.periodText.text.toString().startsWith(
            java.text.SimpleDateFormat("yyyy/MM/", java.util.Locale.JAPAN).format(lastMonth.time)))
        // Last month holds the start date, so the previous button stops there and next becomes
        // available.
        assertFalse(binding.prevMonthButton.isEnabled)
        assertTrue(binding.nextMonthButton.isEnabled)

        assertTrue(binding.showNoticeCheckBox.isChecked)
        binding.showNoticeCheckBox.performClick()
        // The preference reads false even though its default here is true, so the click wrote the
        // unchecked state.
        assertFalse(AppState().prefs.getBoolean(AppState.AppStateKey.SHOW_REPORT_NOTICE, true))

        // Opened on last month (mode -1, as from the notification), it stays there when the activity is recreated.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ReportNoticeDialog().apply { mode = -1 }.show(controller.get().supportFragmentManager, null)
        settle()
        // Recreation destroys and rebuilds the activity, and the fragment manager restores the
        // dialog from saved state.
        controller.recreate()
        settle()
        // single() fails if the dialog was lost or duplicated by recreation.
        val restored = controller.get().supportFragmentManager.fragments.filterIsInstance<ReportNoticeDialog>().single()
        assertTrue(restored.binding.periodText.text.toString().startsWith(
            java.text.SimpleDateFormat("yyyy/MM/", java.util.Locale.JAPAN).format(lastMonth.time)))
    }
}
