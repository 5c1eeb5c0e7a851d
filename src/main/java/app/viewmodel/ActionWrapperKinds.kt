// Left out of the build (left-out.txt): the kinds of app.viewmodel.ActionWrapper whose classes
// are not in the build (BlackListUpdater, FileUploader, the workers' result mappers, CallTypeResolver,
// ReportFilter, ItemListViewModel, UpdateCallback, minified Rx/Firebase names). Nothing constructs them.
// ActionWrapper.kt keeps codes 1, 2, 8, 11 and 12 and the task listener.
package app.viewmodel

import androidx.databinding.ObservableArrayList
import calllog.SelectionArgs
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.melrovik.tobilaphone.mobile.android.background.FcmDeviceTokenUpdateWorker
import com.melrovik.tobilaphone.mobile.android.background.LicenseCheckWorker
import com.melrovik.tobilaphone.mobile.android.background.PelraLioLinkServiceCheckWorker
import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.BlackListResultRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.UsageLogRequest
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppDataStore
import common.CursorMapper
import common.ResponseMapper
import fileupload.FileUploader
import phonenumber.PhoneNumber
import state.AppState
import state.ResponseHandler
import task.CallableAdapter
import usecase.BlackListUpdater
import usecase.CallTypeResolver
import usecase.ReportFilter
import usecase.UpdateCallback
import java.io.File
import java.util.concurrent.ScheduledFuture

/**
 * One object stands in for several callback interfaces: code picks the branch each method runs,
 * and attr1 must be the type that branch casts it to, or the cast throws ClassCastException.
 */
class ActionWrapper(val attr1: Any, val code: Int) :
    l3.f<Any?>, l3.n_2<Any?, Any?>, l3.o_2<Any?>, OnCompleteListener<Any?> {

    override fun apply(t: Any?): Any? {
        return when (code) {
            // t is the Boolean outcome being reported; page is 1 while the state subject holds
            // AppState.Primary and 2 otherwise.
            SEND_BLACK_LIST_RESULT -> {
                val attr5 = t as Boolean
                val attr2 = attr1 as BlackListUpdater
                val page = if (attr2.stateSubject.b() is AppState.Primary) 1 else 2
                val attr3 = attr2.appData
                // The revision is stored as a Long, read with default 1 and narrowed to Int, so an
                // unset key sends revision 1.
                val attr4 = attr3.preferences.getLong(AppDataStore.Key.BLACK_REVISION, 1L).toInt()
                val request = BlackListResultRequest(attr5, attr4, page)
                val source = attr2.api.sendDownloadResult(request)
                val action1 = ResponseMapper(25)
                v3.i_2(source, action1)
            }
            // The same file t goes both into the callable run through the uploader's model and
            // into the source combined with it at the end.
            UPLOAD_FILE -> {
                val attr2 = t as File
                val attr3 = attr1 as FileUploader
                val callable = E0.g(2, attr3, attr2)
                val attr4 = CallableAdapter(1, attr3.model, callable)
                val completable = q3.d(attr4)
                val source = g3.w_2.g(attr2)
                v3.b_2(source, completable)
            }
            FCM_TOKEN_RESULT -> {
                (attr1 as FcmDeviceTokenUpdateWorker.ResultMapper).invoke(t)
            }
            LICENSE_CHECK_RESULT -> {
                (attr1 as LicenseCheckWorker.ResultMapper).invoke(t)
            }
            // Second step of the lookup in the else branch: t is the Long found there, narrowed to
            // Int and stored as the record's resultType, and the same record is returned.
            SET_CALL_LOG_TYPE -> {
                val attr2 = (t as Long).toInt()
                val attr3 = attr1 as CallRecord
                attr3.resultType = attr2
                attr3
            }
            else -> {
                // Look up the call log entry matching the record within one second
                val record = t as CallRecord
                // Any code not listed above lands here, so t must be a CallRecord and attr1 a
                // CallTypeResolver.
                val attr2 = attr1 as CallTypeResolver
                val attr3 = PhoneNumber(record.number)
                val date = record.date
                val direction = record.direction
                val dao = attr2.callLogDao
                val args = SelectionArgs()
                // Matches a two-second window around the record's time: for date 50,000 the bounds
                // are 49,000 and 51,000, both inclusive.
                args.add((date - 1000L).toString())
                args.add((date + 1000L).toString())
                args.add(attr3.localFormat())
                // The number is tried in local form, in local form prefixed by 184 or 186, and in
                // international form; these four strings fill the four number placeholders in
                // order.
                args.add("184" + attr3.localFormat())
                args.add("186" + attr3.localFormat())
                args.add(attr3.internationalFormat())
                // Direction 1 adds one type argument, 2, and any other direction adds four, 1, 3,
                // 5 and 6, so the argument count always equals the placeholders in the selection
                // chosen with it.
                val selection = if (direction == 1) {
                    args.add("2")
                    "date >= ? AND date <= ? AND (number = ? OR number = ? OR number = ? OR number = ?) AND type = ?"
                } else {
                    args.addAll(listOf("1", "3", "5", "6"))
                    "date >= ? AND date <= ? AND (number = ? OR number = ? OR number = ? OR number = ?) AND type IN (?, ?, ?, ?)"
                }
                val rows = dao.query(selection, args.toTypedArray())
                val attr4 = r3.z_2(rows, CursorMapper(29)).d(-1L)
                // A new wrapper with code SET_CALL_LOG_TYPE carries the record, so the Long found
                // here comes back through apply and lands in record.resultType.
                v3.i_2(attr4, ActionWrapper(record, SET_CALL_LOG_TYPE))
            }
        }
    }

    /**
     * Ignores code and the task's result; cancel(false) keeps the scheduled future from starting
     * but does not interrupt it if it is already running.
     */
    override fun onComplete(task: Task<Any?>) {
        (attr1 as ScheduledFuture<*>).cancel(false)
    }

    /**
     * The filter runs only for its side effects; its return value is dropped, so every item
     * passes.
     */
    override fun test(t: Any?): Boolean {
        (attr1 as ReportFilter).invoke(t)
        return true
    }

    override fun accept(t: Any?) {
        // SET_LIST copies a list into the view model's items, INVOKE_RESULT_CALLBACK forwards t to
        // ResultCallback, and every other code forwards t to UpdateCallback.
        when (code) {
            SET_LIST -> {
                val attr2 = t as List<*>
                @Suppress("UNCHECKED_CAST")
                val attr3 = (attr1 as ItemListViewModel).items as ObservableArrayList<Any?>
                // Clearing before adding replaces the contents rather than appending to them;
                // observers of the ObservableArrayList are told of both changes.
                attr3.clear()
                attr3.addAll(attr2)
            }
            INVOKE_RESULT_CALLBACK -> {
                (attr1 as ResultCallback).invoke(t)
            }
            else -> {
                (attr1 as UpdateCallback).invoke(t)
            }
        }
    }
}
