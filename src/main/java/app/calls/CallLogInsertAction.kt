package app.calls

import J3.Unit
import android.content.ContentValues
import calllog.CallLogInsertCallable
import calllog.CallLogWriter
import com.melrovik.tobilaphone.mobile.android.phone.CallEvent
import phonenumber.PhoneNumber

/**
 * 写入通话日志
 */
class CallLogInsertAction(private val writeCallLog: Boolean, private val callLog: CallLogWriter,
                          private val callDetails: PhoneNumber, private val notifyEnd: Boolean) : Function1<Unit, Boolean> {
    override fun invoke(unit: Unit): Boolean {
        // Nothing is written and no end event is posted when writing is turned off.
        if (!writeCallLog) {
            return false
        }

        val callLogAdd = ContentValues().apply {
            // The date is stored as the current epoch milliseconds in text form, with a duration
            // of 0.
            put("date", System.currentTimeMillis().toString())
            put("number", callDetails.formatted())
            put("duration", 0)
            put("type", 2)
            put("is_read", 0)
        }

        r3.r_2(CallLogInsertCallable(callLog, callLogAdd))
            .m(F3.a_2.c)
            .g(F3.a_2.b)
            .j(n3.a_2.d, n3.a_2.e, n3.a_2.c, r3.x_2.INSTANCE)

        if (!notifyEnd) {
            // The end event is posted only when notifyEnd is false.
            M4.c.b().e(CallEvent().apply { state = CallEvent.State.end })
        }

        return true
    }
}
