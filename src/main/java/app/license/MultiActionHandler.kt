/*
 * One callback class does one of several unrelated jobs, chosen by the kind given at construction.
 * payload is cast to the object that job needs, and raw to the value the callback receives. Kinds
 * 0 to 4 forward an error to a SingleEmitter, close the startup dialog and skip ahead, post SMS
 * history, resume a coroutine, or release a resource. Kind 5 pairs a register id with its
 * RegisterInfo, and any other kind handles a monthly report. A payload or raw of the wrong type
 * fails with ClassCastException.
 */
package app.license

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.notification.NotificationUtil
import app.startup.StartupPresenter
import app.ui3.CrashReporter
import app.viewmodel.CallHistoryHolder
import app.crash.CrashRecorder
import com.melrovik.tobilaphone.mobile.android.background.MonthlyReportWorker
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import com.melrovik.tobilaphone.mobile.android.notification.ScheduledNotification
import io.reactivex.rxjava3.core.SingleEmitter
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class MultiActionHandler(private val payload: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(raw: Any?): Any? {
        when (kind) {
            0 -> {
                val error = raw as Throwable
                val emitter = payload as SingleEmitter<Any?>
                // API errors go to the emitter without a crash report. Any other throwable is
                // first reported to CrashReporter and then passed on the same way.
                if (error is LicenseManager.ApiErrorException) {
                    emitter.onError(error)
                } else {
                    CrashReporter.reportException(error)
                    emitter.onError(error)
                }
            }
            1 -> {
                val error = raw as Throwable
                val presenter = payload as StartupPresenter
                val dialog = presenter.auProcessDialog
                // dialog and presenter.auProcessDialog read the same property, so the dialog is
                // dismissed only when it is showing and the activity is not finishing.
                if (dialog.isShowing &&
                    !presenter.activity.isFinishing &&
                    presenter
                        .auProcessDialog
                        .isShowing
                ) {
                    try {
                        presenter.auProcessDialog.dismiss()
                    } catch (ex: IllegalArgumentException) {
                        ex.printStackTrace()
                        CrashRecorder.getInstance().record(ex)
                    }
                }
                // The alert text is set before skip() moves on; it may be null if the error
                // carries no message.
                presenter.alertMessage = error.message
                presenter.skip()
            }
            2 -> {
                val logs = raw as List<SmsMessage2>
                (payload as CallHistoryHolder).historyList.postValue(logs)
            }
            3 -> {
                // The value is only cast to Throwable and not inspected; the coroutine is resumed
                // with Unit.
                raw as Throwable
                (payload as Continuation<Unit>).resume(Unit)
            }
            4 -> {
                val thrown = raw as Throwable
                (payload as Releasable).release()
            }
            5 -> {
                val registerId = raw as String
                // Only this kind returns something other than Unit.
                return Pair(registerId, payload as RegisterInfo)
            }
            else -> {
                raw as MonthlyReport
                val worker = payload as MonthlyReportWorker
                // Calendar field 11 is HOUR_OF_DAY, so the report is shown at once from 8:00
                // through 19:59; at any other hour a notification is scheduled for 8:00.
                val hour = worker.calendar.get(11)
                if (hour in 8..19) {
                    NotificationUtil.showMonthlyReport()
                } else {
                    val ctx = worker.appContext
                    val cal = Calendar.getInstance()
                    when {
                        // Field 5 is DATE. At 21:30 (hour 21) the target moves to 8:00 tomorrow.
                        // At 03:10 it stays today, giving a delay of about 4h50m. Seconds and
                        // milliseconds keep their current values.
                        cal.get(11) > 8 -> cal.add(5, 1)
                    }
                    cal.set(11, 8)
                    cal.set(12, 0)
                    val request =
                        OneTimeWorkRequest.Builder(ScheduledNotification::class.java)
                            .setInitialDelay(cal.getTimeInMillis() - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                            .setInputData(
                                Data.Builder().putInt(
                                    "work_mode",
                                    10102,
                                ).build(),
                            ).build()
                    // The ScheduledNotification worker gets work_mode 10102 as input data and runs
                    // after the computed delay.
                    WorkManager.getInstance(ctx).enqueue(request)
                }
            }
        }
        return Unit
    }
}
