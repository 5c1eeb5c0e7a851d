/*
 * Routes one object through several RxJava and Play services Task callback interfaces, and the
 * integer kind chooses which body runs against the captured target in apply and accept. Input
 * arrives untyped and is cast to the type the chosen body expects, then handed to the target or
 * used to show a dialog or update state. The subscribe method streams rows from an old SQLite
 * table as RegisterInfo items, then completes or fails the emitter. The then method copies a Task
 * outcome into a TaskCompletionSource, and run resets a report view model. Each method casts
 * target to one fixed type, so a target of the wrong type makes the call throw ClassCastException.
 */
package app.dispatch

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.melrovik.tobilaphone.mobile.android.activity.BugReportActivity
import com.melrovik.tobilaphone.mobile.android.activity.FunctionRequestActivity
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.ExpandableHistoryItem
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo.RegisterInfoFlag
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo.RegisterInfoReason
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageResponse
import app.data2.LookupMapper
import app.data2.YellowPageLookup
import app.data2.HasResultsPredicate
import app.viewmodel.ContactMapFunction
import contact.mapping.ContactMapper
import app.migration.MigrationDataSources
import app.phone.PhoneNumber
import app.pelralio.PelraLioChecker
import app.push.ServerPushFunction
import app.sms.MergedSourcesMapper
import app.startup.DialogClickListener
import app.ui3.DialogFactory
import app.dialog.TrialEndReportViewModel
import com.melrovik.tobilaphone.mobile.android.model.YellowPageCacheEntry
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

/**
 * Shared implementation of several callback interfaces; [kind] selects
 * which body runs against the captured [target].
 */
class LambdaDispatcher(
        /** The captured outer `this` of the originating lambda. */
        private val target: Any?,
        /** Identifies which lambda body in [target] to invoke. */
        private val kind: Int
) :
        Continuation<Any?, Any?>,
        Consumer<Any>,
        Function<Any, Any>,
        Predicate<Any>,
        FlowableOnSubscribe<Any>,
        Action {

    /**
     * Ignores kind: the target must be a HasResultsPredicate and the value a YellowPageResponse,
     * or the casts throw.
     */
    override fun test(t: Any): Boolean = (target as HasResultsPredicate).invoke(t as YellowPageResponse)

    /**
     * Kinds 8, 9, 11 and 16 pass the value to the target's invoke, and kind 2 maps an error to a
     * state. Every other kind falls through to ContactMapFunction with a CallRecord.
     */
    override fun apply(t: Any): Any {
        val b = target
        return when (kind) {
            2 -> {
                val e = t as Throwable
                val checker = b as PelraLioChecker
                // The Throwable is not inspected; the state depends only on the stored flag, which
                // defaults to true, so a missing key yields OK.
                if (checker.appDataStore.prefs.getBoolean(
                                ConfigStore.ConfigKey.PLUS_MESSAGE_LINK_SERVICE_AVAILABLE,
                                true
                        ))
                        PelraLioChecker.PelraLioState.OK
                else PelraLioChecker.PelraLioState.PLUS_MESSAGE_LINK_IS_NOT_AVAILABLE
            }
            8 -> (b as ContactMapper).invoke(t as MonthlyReport)
            9 -> (b as YellowPageLookup.ResultConverter).invoke(t as YellowPageCacheEntry)
            11 -> (b as LookupMapper).invoke(t as CallRecord)
            16 -> (b as MergedSourcesMapper).invoke(t as Boolean)
            else -> (b as ContactMapFunction).invoke(t as CallRecord) as ExpandableHistoryItem
        }
    }

    /**
     * Kinds 23 and 24 show a one-button message dialog on the activity target, and kind 20
     * forwards the value to ServerPushFunction. Kinds 3, 4, 19, 21, 22 and any other kind only
     * cast the value to Throwable, so a value of another type throws ClassCastException.
     */
    override fun accept(t: Any) {
        when (kind) {
            23 -> {
                // The Boolean's value does not change what is shown, so the dialog appears on
                // every call.
                val b = t as Boolean
                (target as BugReportActivity).let {
                    val dialog =
                            DialogFactory.createMessageDialogBuilder(
                                    it,
                                    it.getString(2131820593),
                                    it.getString(2131820596)
                            )
                    // The positive button's listener gets the activity and kind 3.
                    dialog.setPositiveButton(
                            2131820635,
                            DialogClickListener(it, 3)
                    )
                    dialog.show()
                }
                return Unit
            }
            19 -> {
                val e = t as Throwable
                return Unit
            }
            20 -> {
                (target as ServerPushFunction).invoke(t)
                return Unit
            }
            21 -> {
                val e = t as Throwable
                return Unit
            }
            22 -> {
                val e = t as Throwable
                return Unit
            }
            24 -> {
                val e = t as Throwable
                (target as FunctionRequestActivity).let {
                    val dialog =
                            DialogFactory.createMessageDialogBuilder(
                                    it,
                                    it.getString(2131820706),
                                    it.getString(2131820707)
                            )
                    dialog.setPositiveButton(
                            2131820635,
                            DialogClickListener(it, 3)
                    )
                    dialog.show()
                }
                return Unit
            }
            3 -> {
                val e = t as Throwable
                return Unit
            }
            4 -> {
                val e = t as Throwable
                return Unit
            }
            else -> {
                val e = t as Throwable
                return Unit
            }
        }
    }

    override fun subscribe(emitter: FlowableEmitter<Any>) {
        val dataSources = target as MigrationDataSources
        val orma = dataSources.orma
        // sqlite_master is checked first, so a database without the table finishes at once instead
        // of failing on the SELECT below.
        val c =
                orma.connection.rawQuery(
                        "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = 'provision_callerids'"
                )
        // A count query that returns no row is reported as a connection error, and the cursor is
        // closed before the error is signalled.
        if (!c.moveToFirst()) {
            c.close()
            return emitter.onError(Throwable("DB connection error"))
        }
        if (c.getInt(c.getColumnIndexOrThrow("count(*)")) == 0) {
            c.close()
            // With no table there is nothing to copy, so the migration flag is recorded as true
            // before completing.
            dataSources.appData.prefs.putBoolean(
                    ConfigStore.ConfigKey.MIGRATED_YELLOWPAGE_FEEDBACK_TO_MY_LIST,
                    true
            )
            emitter.onComplete()
            return
        }
        c.close()
        // Rows are emitted as they are read, so a subscriber may receive some items before an
        // error or completion.
        val c2 = orma.connection.rawQuery("SELECT * FROM provision_callerids")
        try {
            while (c2.moveToNext()) {
                val callerId = c2.getString(c2.getColumnIndex("callerid"))
                val name = c2.getString(c2.getColumnIndex("name"))
                val kana = c2.getString(c2.getColumnIndex("kana"))
                val rawMemo = c2.getString(c2.getColumnIndex("memo"))
                val modified = c2.getLong(c2.getColumnIndex("modified"))
                // The reading of the name, when present, is kept at the top of the memo.
                val memo =
                        if (kana.isNotEmpty()) {
                            "読み仮名:$kana\n$rawMemo"
                        } else {
                            rawMemo
                        }
                // Every copied entry gets the allow flag and the default reason whatever the row
                // holds, then takes the row's modified time.
                val info = RegisterInfo(PhoneNumber(callerId), name, RegisterInfoFlag.allow, RegisterInfoReason.defaultValue, memo)
                info.modified = modified
                emitter.onNext(info)
            }
        } catch (e: Error) {
            emitter.onError(e)
            return
        } finally {
            // The cursor is closed on both the normal path and the Error path, before onComplete
            // runs.
            c2.close()
        }
        emitter.onComplete()
    }

    /**
     * Success sets the task's result, failure sets its exception, and a task with neither is
     * reported as cancelled. The try variants leave an already completed source unchanged, so a
     * second outcome is ignored. The continuation itself always returns null.
     */
    override fun then(task: Task<Any?>): Any? {
        val completion = target as TaskCompletionSource<Any?>
        if (task.isSuccessful) {
            completion.trySetResult(task.getResult())
        } else if (task.getException() != null) {
            completion.trySetException(task.getException()!!)
        } else {
            completion.trySetException(java.util.concurrent.CancellationException("Task was cancelled"))
        }
        return null
    }

    /**
     * Sets total, summary, count and title to the string 0, then pushes an empty MonthlyReport so
     * observers of reportSubject get a blank report.
     */
    override fun run() {
        (target as TrialEndReportViewModel).reportTotal.setValue("0")
        // The cast on the previous line smart-casts target, so these calls reach the same view
        // model.
        target.reportSummary.setValue("0")
        target.reportCount.setValue("0")
        target.reportTitle.setValue("0")
        target.reportSubject.onNext(MonthlyReport())
    }
}
