/*
 * Adapts one object to RxJava's Function and Consumer and to a Play Services task listener,
 * choosing what to do by the integer code given at construction. apply and accept each switch on
 * code and cast both the held object and the incoming value, so a wrong pairing fails at runtime.
 * onComplete ignores code and only cancels a held ScheduledFuture.
 */
package app.viewmodel

import app.license.MultiActionHandler as ResponseHandler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.melrovik.tobilaphone.mobile.android.background.PelraLioLinkServiceCheckWorker
import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.UsageLogRequest
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.ScheduledFuture

/**
 * Dispatches on code, and attr1 must have the type that code expects or the cast throws
 * ClassCastException. Codes whose classes are not in the build are in ActionWrapperKinds.kt.
 */
class ActionWrapper(val attr1: Any, val code: Int) :
    Consumer<Any>, Function<Any, Any>, OnCompleteListener<Any?> {

    /**
     * PROVIDE_LIST casts t to Int, so the upstream value must be an Int; ListProvider then ignores
     * it and returns its list.
     */
    override fun apply(t: Any): Any {
        return when (code) {
            PROVIDE_LIST -> {
                (attr1 as ListProvider).invoke(t as Int)
            }
            APPLY_RESPONSE_HANDLER -> {
                (attr1 as ResponseHandler).invoke(t)!!
            }
            PLUS_MESSAGE_LINK_RESULT -> {
                (attr1 as PelraLioLinkServiceCheckWorker.ResultMapper).invoke(t)
            }
            SEND_USAGE_LOGS -> {
                (attr1 as MelrovikApi).sendUsageLogs(t as UsageLogRequest)
            }
            else -> throw IllegalArgumentException("code $code")
        }
    }

    /**
     * Passing false lets a run already in progress finish; only later runs are stopped, whatever
     * the task's result.
     */
    override fun onComplete(task: Task<Any?>) {
        (attr1 as ScheduledFuture<*>).cancel(false)
    }

    override fun accept(t: Any) {
        when (code) {
            INVOKE_RESPONSE_HANDLER -> {
                (attr1 as ResponseHandler).invoke(t)
            }
            else -> throw IllegalArgumentException("code $code")
        }
    }

    /**
     * The codes are private, so callers pass raw numbers, as FoundListViewModel does with 1 for
     * PROVIDE_LIST.
     */
    companion object {
        private const val SET_LIST = 0
        private const val PROVIDE_LIST = 1
        private const val INVOKE_RESPONSE_HANDLER = 2
        private const val INVOKE_RESULT_CALLBACK = 3
        private const val SEND_BLACK_LIST_RESULT = 4
        private const val UPLOAD_FILE = 5
        private const val FCM_TOKEN_RESULT = 6
        private const val APPLY_RESPONSE_HANDLER = 8
        private const val LICENSE_CHECK_RESULT = 9
        private const val PLUS_MESSAGE_LINK_RESULT = 11
        private const val SEND_USAGE_LOGS = 12
        private const val SET_CALL_LOG_TYPE = 13
    }
}
