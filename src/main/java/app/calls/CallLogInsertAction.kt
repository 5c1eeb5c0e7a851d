/*
 * When enabled, builds a call-log row for the number with the current time and zero duration, and
 * starts its insert on an I/O thread without waiting. The returned Boolean tells whether an insert
 * was started, and a call end event can also be posted.
 */
package app.calls

import android.content.ContentValues
import app.phone.PhoneNumber
import calllog.CallLogInsertCallable
import calllog.CallLogWriter
import com.melrovik.tobilaphone.mobile.android.phone.CallEvent
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 写入通话日志
 */
class CallLogInsertAction(private val writeCallLog: Boolean, private val callLog: CallLogWriter,
                          private val callDetails: PhoneNumber, private val notifyEnd: Boolean) : Function1<Unit, Boolean> {
    override fun invoke(unit: Unit): Boolean {
        // While disabled, nothing is written and no end event is posted.
        if (!writeCallLog) {
            return false
        }

        val callLogAdd = ContentValues().apply {
            put("date", System.currentTimeMillis().toString())
            put("number", callDetails.rawInput)
            put("duration", 0)
            put("type", 2)
            put("is_read", 0)
        }

        // Subscribes with no handlers, so invoke returns before the insert finishes and an insert
        // error goes to RxJava's global error handler.
        Flowable.fromCallable(CallLogInsertCallable(callLog, callLogAdd))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .subscribe()

        if (notifyEnd) {
            // The end event is posted only when notifyEnd is true.
            EventBus.getDefault().post(CallEvent().apply { state = CallEvent.CallState.end })
        }

        return true
    }
}
