/*
 * Checks that SmsCheckRepository.checkMail returns a message as junk, or null, based on the user's
 * own number list and the backend's danger verdict. It also checks that TaskBridge stores a junk
 * result in the junk_sms table. List entries are written through RecordRepository first, and
 * BackendServerRule supplies the server that the check consults.
 */
package app.sms

import app.inject.AppContextHolder
import app.support.TaskBridge
import com.melrovik.tobilaphone.mobile.android.http.BackendServerRule
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import data.repository.RecordRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmsCheckTest {
    @get:Rule
    val backend = BackendServerRule()

    /**
     * Builds a Mail in which the two sender fields repeat one value and the two text fields repeat
     * another, with a fixed timestamp.
     */
    private fun mail(sender: String, text: String) = Mail("m1", "sms", sender, sender, null, text, text, 1_700_000_000_000L)

    /**
     * Counts stored junk rows for one normalized number straight from the database.
     */
    private fun storedFrom(number: String): Int =
        AppContextHolder.database.connection.rawQuery("SELECT count(*) FROM junk_sms WHERE normalized_number = ?", number).use {
            it.moveToFirst(); it.getInt(0)
        }

    @Test
    fun junkMailIsStoredAndOwnListOverridesServer() {
        // Denied for messages only: the message check sees it, though calls would not.
        RecordRepository().loadSingle(RegisterInfo().apply {
            inputNumber = "0312340001"; normalizedNumber = "0312340001"; name = "Shop"
            setFlag(RegisterInfo.RegisterInfoFlag.deny); applyToPhone = false; applyToMessage = true
        }).blockingAwait()
        // Allowed sender: a text the server calls dangerous is still not junk.
        RecordRepository().loadSingle(RegisterInfo().apply {
            inputNumber = "0312340002"; normalizedNumber = "0312340002"; name = "Friend"
            setFlag(RegisterInfo.RegisterInfoFlag.allow); applyToMessage = true
        }).blockingAwait()

        // A denied sender yields a result that carries the list entry's name as contactName.
        val denied = SmsCheckRepository.checkMail(mail("0312340001", "hello")).blockingGet()!!
        assertEquals("Shop", denied.contactName)
        TaskBridge(4).createJunkSmsRequest(denied).blockingGet()
        // Saving through TaskBridge writes exactly one junk_sms row for that number.
        assertEquals(1, storedFrom("0312340001"))

        // The result is null despite the link-like text, so the own list's allow decides before
        // the server's verdict.
        assertNull(SmsCheckRepository.checkMail(mail("0312340002", "see bit.ly/x")).blockingGet())
        // Unknown sender: the server's danger flag decides.
        assertNull(SmsCheckRepository.checkMail(mail("0312340003", "lunch at noon")).blockingGet())
        // Same unknown sender with different text: this text is flagged, so the message body comes
        // back unchanged.
        assertEquals("see account-verify now", SmsCheckRepository.checkMail(mail("0312340003", "see account-verify now")).blockingGet()!!.messageBody)
    }
}
