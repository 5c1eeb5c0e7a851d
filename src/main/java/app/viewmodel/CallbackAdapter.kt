package app.viewmodel

import app.background.FeedbackToUpvoteMapper
import app.background.ModelFieldMapper
import app.license.MultiActionHandler
import app.phone.PhoneNumber
import com.melrovik.tobilaphone.mobile.android.background.SendFeedback.SendFeedbackThirdErrorLogger
import com.melrovik.tobilaphone.mobile.android.http.apiModel.UsageLogRequest
import com.melrovik.tobilaphone.mobile.android.model.CallLogEntry
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

// Dispatches each call to the wrapped target selected by kind. Kinds whose classes are not in the
// build, and the Firebase/Material roles, are in CallbackAdapterKinds.kt.
class CallbackAdapter : Consumer<Any>, Function<Any, Any>, Predicate<Any> {

    /**
     * kind picks both the branch and the cast applied to target. A kind paired with the wrong
     * target type fails with ClassCastException.
     */
    val kind: Int
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kinds 0 and 6 have their own targets, and kind 0 requires o to be a Throwable. Every
     * other kind goes to the error logger.
     */
    override fun accept(o: Any) {
        when (kind) {
            0 -> (target as (Throwable) -> Unit).invoke(o as Throwable)
            6 -> (target as FeedbackToUpvoteMapper).invoke(o)
            else -> (target as SendFeedbackThirdErrorLogger).invoke(o)
        }
    }

    override fun apply(o: Any): Any = when (kind) {
        7 -> (target as ModelFieldMapper).invoke(o)!!
        else -> (target as MultiActionHandler).invoke(o)!!
    }

    /**
     * target is the list the entry is tested against. Both casts accept null.
     */
    override fun test(o: Any): Boolean = UsageLogRequest.isSendTarget(o as CallLogEntry?, target as List<PhoneNumber>?)
}
