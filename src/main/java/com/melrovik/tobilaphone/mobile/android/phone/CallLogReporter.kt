/*
 * Tracks the steps of one call and, once all are done, writes a call-log entry and a monthly
 * report update. The constructor starts the clock and marks three steps pending. onSearchInfo
 * records search results on the shared CallRecord and marks its step, then reportIfComplete checks
 * whether every step is done. When none is pending, it inserts a CallLogEntry through Orma and
 * sends a MonthlyReport with counters for the current month. Both writes are subscribed without
 * keeping the result, and their errors go to CrashReporter.
 */
package com.melrovik.tobilaphone.mobile.android.phone

import android.annotation.SuppressLint
import com.melrovik.tobilaphone.mobile.android.model.CallLogEntry
import com.melrovik.tobilaphone.mobile.android.model.CallLogSchema
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import app.ui3.CrashReporter
import com.github.gfx.android.orma.Inserter
import store.ContactStore
import app.model.holder.ModelHolder
import java.util.Calendar
import java.util.Objects

class CallLogReporter(
        @JvmField val callInfo: CallRecord,
        @JvmField val searchType: CallAction.CallDirection,
        val logRepository: ModelHolder,
        val reportRepository: ContactStore) {
    /**
     * Marks the start of the call window and becomes the entry's datetime.
     */
    val startTime: Long = System.currentTimeMillis()
    /**
     * reportIfComplete returns early while any of these three values is false.
     */
    val pendingSteps = BooleanStateMap().apply {
        put("search info", false)
        put("operation", false)
        put("call end", false)
    }
    var finished = false
    @JvmField var lastUpdateMillis: Long = 0
    /**
     * Sets the logged operation code in reportIfComplete; null logs 0.
     */
    var callAction: CallAction.CallOperation? = null

    @SuppressLint("CheckResult")
    fun reportIfComplete() {
        // Each call made while all steps are true writes another entry and another report, since
        // nothing here resets the steps.
        for (item in pendingSteps.values) {
            if (item != true) return
        }
        // popup logs 1, reject logs 2, and null or any other value logs 0.
        val operation =
                when (callAction) {
                    CallAction.CallOperation.popup -> 1
                    CallAction.CallOperation.reject -> 2
                    else -> 0
                }
        // Only outgoingCall logs 1. A direction that is neither incoming nor outgoing logs 0 here,
        // yet is counted in the outgoing totals below.
        val direction =
                if (CallAction.CallDirection.outgoingCall == searchType)
                        1
                else 0
        val entry = CallLogEntry()
        entry.strippedNumber = callInfo.phoneNumber.stripped
        entry.categoryId = callInfo.category.id
        entry.doneOperation = operation
        entry.isOutgoing = direction
        // The talk time is not measured here.
        entry.duration = -1
        entry.datetime = startTime
        // The created time is taken when the last step completes, so the span runs from
        // construction to that moment.
        entry.created = System.currentTimeMillis()
        // The inserted result is ignored; a failure is only passed to CrashReporter.
        val mMutableSource = Inserter(logRepository.model.connection, CallLogSchema.INSTANCE, 0).executeAsSingle(entry)
        mMutableSource.subscribe(
                { _ -> },
                { error ->
                    CrashReporter.reportException(error)

                }
        )
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so a call in March is reported with month 2.
        val month = calendar.get(Calendar.MONTH)
        val report = MonthlyReport(year = year, month = month)
        val isIncoming = CallAction.CallDirection.incomingCall == searchType
        if (isIncoming) {
            report.totalInCall = 1
        } else {
            report.totalOutCall = 1
        }
        // Each report carries 1 in the total for the direction and, for the listed categories, 1
        // in the matching counter. An outgoing foreign call, or any other category, sets only the
        // total.
        when (callInfo.category) {
            CallRecord.CallCategory.allow ->
                    if (isIncoming) report.allowIn = 1 else report.allowOut = 1
            CallRecord.CallCategory.black ->
                    if (isIncoming) report.dangerIn = 1 else report.dangerOut = 1
            CallRecord.CallCategory.foreign -> {
                if (isIncoming) report.foreignIn = 1
            }
            CallRecord.CallCategory.deny ->
                    if (isIncoming) report.denyIn = 1 else report.denyOut = 1
            CallRecord.CallCategory.unwanted ->
                    if (isIncoming) report.unwantedIn = 1 else report.unwantedOut = 1
            CallRecord.CallCategory.warn -> if (isIncoming) report.warnIn = 1 else report.warnOut = 1
            CallRecord.CallCategory.yellow ->
                    if (isIncoming) report.yellowIn = 1 else report.yellowOut = 1
            else -> {}
        }
        val save = reportRepository.updateMonthlyReport(report)
        save.subscribe(
                { result ->
                    Objects.toString(result)
                },
                { error -> CrashReporter.reportException(error) }
        )
    }

    fun onSearchInfo(
            name: String,
            category: CallRecord.CallCategory,
            searchFlag: Boolean,
            extraSearchFlag: Boolean
    ) {
        // The fields are set before the flag and the completeness check, so an entry written now
        // uses this category.
        callInfo.name = name
        callInfo.category = category
        callInfo.resolved = searchFlag
        callInfo.synced = extraSearchFlag
        pendingSteps["search info"] = true
        reportIfComplete()
    }
}
