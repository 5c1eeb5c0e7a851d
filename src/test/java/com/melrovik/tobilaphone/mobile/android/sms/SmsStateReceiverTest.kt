/*
 * Feeds the SMS receiver hand-built PDUs and checks what it leaves in the app's own stores: this
 * month's SMS and junk counts, the junk_sms rows for the test sender, the popup counter in the
 * config prefs and the posted notifications. Each count is read before the message arrives and
 * compared as a difference. Each check waits in settle first, because the receiver's work finishes
 * after the call returns. The first test sends a two-part junk message and then a harmless one;
 * the second enters through onReceive and expects no change.
 */
package com.melrovik.tobilaphone.mobile.android.sms

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.provider.Telephony
import app.inject.AppContextHolder
import com.android.internal.telephony.GsmAlphabet
import com.melrovik.tobilaphone.mobile.android.http.BackendServerRule
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import store.ContactStore
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SmsStateReceiverTest {
    @get:Rule
    val backend = BackendServerRule()

    /**
     * A getter rather than a stored value, so each use reads the application Robolectric has set
     * up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A 3GPP SMS-DELIVER PDU from [sender] (national digits) with [text] in the GSM alphabet. */
    private fun pdu(sender: String, text: String): ByteArray {
        // Packs two digits per byte, the second in the high nibble and the first in the low one,
        // and pads an odd count with F: 09012345678 becomes 09 01 23 45 67 8F, then bytes 0x90
        // 0x10 0x32 0x54 0x76 0xF8.
        val digits = (if (sender.length % 2 == 1) sender + "F" else sender).chunked(2)
            .map { ((it[1].digitToIntOrNull(16) ?: 15) shl 4 or it[0].digitToInt()).toByte() }
        val timestamp = byteArrayOf(0x42, 0x21, 0x61, 0x21, 0x43, 0x65, 0x00)
        // The length byte counts digits before padding (11 for 09012345678, which fills six
        // bytes), and the text is packed into 7-bit septets by the platform's GsmAlphabet.
        return byteArrayOf(0x00, 0x04, sender.length.toByte(), 0x81.toByte()) + digits.toByteArray() +
            byteArrayOf(0x00, 0x00) + timestamp + GsmAlphabet.stringToGsm7BitPacked(text)
    }

    /**
     * Each ByteArray becomes one element of the pdus array, in order, so two PDUs from one sender
     * make a two-part message; format tells the platform's parser to read them as 3GPP.
     */
    private fun smsIntent(vararg pdus: ByteArray) = Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
        .putExtra("pdus", pdus.map { it as Any }.toTypedArray())
        .putExtra("format", "3gpp")

    /**
     * Uses Calendar's YEAR and MONTH fields as they are (MONTH counts from 0); the callers' ?.
     * turns a month with no report yet into a count of 0.
     */
    private fun monthReport() = Calendar.getInstance().let {
        ContactStore().fetchRange(it.get(Calendar.YEAR), it.get(Calendar.MONTH)).blockingGet()
    }

    /** The stored junk SMS of the test's sender (the database is shared by the test run). */
    private fun junkBodies(): List<String> =
        AppContextHolder.database.connection.rawQuery("SELECT message_body FROM junk_sms WHERE normalized_number = ?", "09012345678").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    /** Lets the receiver's background chain and its main-thread end run until [done] holds (10 s at most). */
    private fun settle(done: () -> Boolean) {
        // At most 100 rounds of 100 ms; if done never holds, settle just returns and the
        // assertions that follow report the failure.
        repeat(100) {
            // Runs what the background chain has posted to the main looper so far; done is checked
            // after it, so a result posted in this round counts.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun partsOfAJunkSmsAreJoinedCountedStoredAndShown() {
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)
        ShadowSettings.setCanDrawOverlays(true)
        // Read before the message arrives, because earlier tests may have left counts for this
        // month; monthReport runs once per field.
        val sms = monthReport()?.totalSms ?: 0
        val junk = monthReport()?.junkSms ?: 0

        // Neither part is on the stand-in's danger list alone; the joined text is.
        SmsStateReceiver().checkMessages(app, smsIntent(pdu("09012345678", "account-"), pdu("09012345678", "verify")))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is the awaited effect of the junk path; the counts and stored body are
        // expected to be in place by then.
        settle { notifications.allNotifications.isNotEmpty() }

        val report = monthReport()!!
        assertEquals(sms + 1, report.totalSms)
        assertEquals(junk + 1, report.junkSms)
        // A single row holding both parts in order ("account-" then "verify") shows the parts were
        // joined before being stored, not stored one by one.
        assertEquals(listOf("account-verify"), junkBodies())
        // One popup and one notification for the joined message, not one per part.
        assertEquals(1, ConfigStore().prefs.getLong(ConfigStore.ConfigKey.POPUP_COUNT, 0))
        assertEquals(1, notifications.allNotifications.size)

        // A harmless message is counted only.
        SmsStateReceiver().checkMessages(app, smsIntent(pdu("09012345678", "see you at six")))
        // A harmless message posts no notification to wait for, so the wait ends on the total
        // count instead.
        settle { monthReport()!!.totalSms == sms + 2 }
        // Extra time for any late write; the junk count and junk rows must still be unchanged
        // after it.
        Thread.sleep(500)
        assertEquals(sms + 2, monthReport()!!.totalSms)
        assertEquals(junk + 1, monthReport()!!.junkSms)
        assertEquals(1, junkBodies().size)
    }

    @Test
    fun theLicenceGateLeavesAnSmsUnprocessed() {
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS)
        val before = monthReport()?.totalSms
        // The licence stand-in refuses, so an arriving SMS is neither counted nor checked.
        SmsStateReceiver().onReceive(app, smsIntent(pdu("0501112222", "hello")))
        // Nothing can be awaited here, so one idle and a fixed pause give any chain that did start
        // time to write before the comparison.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500)
        // before is null when this month has no report, and stays equal only if none was created.
        assertEquals(before, monthReport()?.totalSms)
    }
}
