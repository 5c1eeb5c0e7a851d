package check

import app.phone.PhoneNumber
import app.sms.Mail
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Checks how MailCheckStep judges one incoming mail from the list of results it is applied to: a
 * Boolean and, optionally, a CallRecord from the user's list, in either order. A null result lets
 * the mail through. A non-null result is the junk entry built from the number, the mail and the
 * listed name.
 */
class MailCheckStepTest {
    private val number = PhoneNumber("090-1234-5678")
    private val mail = Mail("app", "sms", "090-1234-5678", "090-1234-5678", null, "body", "display body", 1700000000000L)
    /**
     * The vararg results become the list passed to apply, and the Single is awaited.
     */
    private fun judge(vararg results: Any) = MailCheckStep(number, mail).apply(results.toList()).blockingGet()
    private fun listed(category: CallRecord.CallCategory) = CallRecord(number, "Shop", category)

    @Test
    fun theUsersOwnListOverridesTheServer() {
        // An allow entry wins over true, and false on its own lets the mail pass; true alone
        // yields an entry showing the display body.
        assertNull(judge(true, listed(CallRecord.CallCategory.allow)))
        assertNull(judge(false))
        assertEquals("display body", judge(true)!!.messageForDisplay)

        // A deny entry wins over false. The entry takes the record's name, the raw body, the
        // mail's time, and the number without hyphens.
        val junk = judge(listed(CallRecord.CallCategory.deny), false)!!
        assertEquals("09012345678", junk.normalizedNumber)
        assertEquals("Shop", junk.contactName)
        assertEquals("body", junk.messageBody)
        assertEquals(1700000000000L, junk.timestamp)
        assertFalse(junk.incoming)
    }
}
