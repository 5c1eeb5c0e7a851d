/*
 * Shows a call report notification at most once per calendar month, built from the previous
 * month's call log. createWork first checks the SHOW_REPORT_NOTICE preference and the last
 * reported month. It then records the current month, queries the call-log table, and shows the
 * notification only when rows exist. Query and notification errors are swallowed, and the work
 * always succeeds.
 */
package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.model.CallLogEntry
import com.melrovik.tobilaphone.mobile.android.model.CallLogSchema
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Calendar

class MonthlyReportWorker(val appContext: Context, params: WorkerParameters): RxWorker(appContext, params) {
    val calendar = Calendar.getInstance()

    override fun createWork(): Single<Result> {
        val appState = AppState()
        if (!appState.prefs.getBoolean(AppState.AppStateKey.SHOW_REPORT_NOTICE, true)) {
            return Single.just(Result.success())
        }

        // The key is year * 100 plus Calendar.MONTH, which counts from 0: index 11 gives
        // year*100+11, and the next January gives year*100+100, so keys stay ordered across years.
        val month = calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH)
        val lastReportedMonth = appState.prefs.getLong(AppState.AppStateKey.LAST_REPORTED_MONTH, 0L).toInt()
        if (month <= lastReportedMonth) {
            return Single.just(Result.success())
        }
        // Stored before the query runs, so a query that errors out is not retried for this month.
        appState.prefs.setInt(AppState.AppStateKey.LAST_REPORTED_MONTH, month)

        // 通知されるのは1ヶ月後なのでDB検索時点では先月のステータスを取得する
        val reportCount =  AppContextHolder.database.let {
            var previousMonthCalendar = Calendar.getInstance()
            previousMonthCalendar.add(Calendar.MONTH, -1)
            previousMonthCalendar.set(Calendar.DAY_OF_MONTH, 1)
            previousMonthCalendar.set(Calendar.HOUR_OF_DAY, 0)
            previousMonthCalendar.set(Calendar.MINUTE, 0)
            previousMonthCalendar.set(Calendar.SECOND, 0)
            previousMonthCalendar.set(Calendar.MILLISECOND, 0)
            val monthStart = previousMonthCalendar.timeInMillis
            previousMonthCalendar.add(Calendar.MONTH, 1)
            // The range runs from the first millisecond of the previous month, in local time, up
            // to but excluding the first millisecond of this month.
            val monthEnd = previousMonthCalendar.timeInMillis

            Maybe.fromCallable {
                @Suppress("UNCHECKED_CAST")
                ModelSaver(it.connection, CallLogSchema.INSTANCE, 0).selector()
                    .where("`datetime` >= ? AND `datetime` < ?", monthStart, monthEnd)
                    .toList() as List<CallLogEntry>
            }
                .filter { dbLogs -> dbLogs.isNotEmpty() }
                .map { dbLogs -> MonthlyReportNotification.show(appContext, dbLogs) }
                .onErrorReturn { }
        }

        // The notification result is dropped; an empty query, a failed query and a shown report
        // all end in success.
        return reportCount.ignoreElement().toSingleDefault(Result.success())
    }

    companion object {
        const val defaultCode = 0
    }
}
