package check

import app.phone.PhoneNumber
import app.sms.Mail
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.functions.Function

/**
 * Judges a mail from what the check gathered: the server's danger flag and, if the sender is on the
 * user's own list, that entry. A denied or unwanted sender is junk and an allowed or ignored one is
 * not, whatever the server says; otherwise the server decides. A junk mail becomes the junk SMS
 * row to store (unread, created now).
 */
class MailCheckStep(val number: PhoneNumber, val mail: Mail) : Function<List<Any>, Maybe<SmsMessage2>> {
    override fun apply(results: List<Any>): Maybe<SmsMessage2> {
        val record = results.filterIsInstance<CallRecord>().firstOrNull()
        val danger = results.filterIsInstance<Boolean>().firstOrNull() ?: false
        val junk = when (record?.category) {
            CallRecord.CallCategory.deny, CallRecord.CallCategory.unwanted -> true
            CallRecord.CallCategory.allow, CallRecord.CallCategory.ignore -> false
            else -> danger
        }
        if (!junk) return Maybe.empty()
        return Maybe.just(
            SmsMessage2(
                normalizedNumber = number.stripped,
                contactName = record?.name,
                messageForDisplay = mail.displayBody,
                messageBody = mail.body,
                timestamp = mail.timestampMills,
                incoming = false,
                sentAt = System.currentTimeMillis(),
            )
        )
    }
}
