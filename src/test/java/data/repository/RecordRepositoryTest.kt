/*
 * Saves register entries through RecordRepository and looks numbers up through it and through
 * PrefetchRecordRepository. In the cases tested, the plain repository finds only an entry applied
 * to the phone and the prefetch one only an entry applied to messages. A deny entry comes back as
 * a DenyCallRecord carrying its reason.
 */
package data.repository

import app.inject.AppContextHolder
import app.phone.PhoneNumber
import callrecord.DenyCallRecord
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecordRepositoryTest {
    /**
     * Builds an entry whose input and normalized numbers are the same string, with a name made
     * from the number and sales as the reason, and blocks until it is stored.
     */
    private fun save(number: String, flag: RegisterInfo.RegisterInfoFlag, phone: Boolean, message: Boolean) {
        RecordRepository().loadSingle(RegisterInfo().apply {
            inputNumber = number; normalizedNumber = number; name = "n$number"; setFlag(flag)
            reasonForBlock = RegisterInfo.RegisterInfoReason.sales.value
            applyToPhone = phone; applyToMessage = message
        }).blockingAwait()
    }

    /**
     * Null when the repository has no matching entry.
     */
    private fun lookup(repository: RecordRepository, number: String): CallRecord? =
        repository.fetchFirst(CallRecord(PhoneNumber(number))).blockingGet()

    @Test
    fun callsSeeEntriesForPhoneAndMessagesSeeEntriesForMessages() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        save("0311110001", RegisterInfo.RegisterInfoFlag.deny, phone = true, message = false)
        save("0311110002", RegisterInfo.RegisterInfoFlag.allow, phone = false, message = true)

        val denied = lookup(RecordRepository(), "0311110001")
        assertTrue(denied is DenyCallRecord)
        assertEquals(CallRecord.CallCategory.deny, denied!!.category)
        assertEquals(RegisterInfo.RegisterInfoReason.sales, (denied as DenyCallRecord).reason)
        // 0311110002 is registered only for messages, so the call-side lookup finds nothing, the
        // same as for the unknown 0399999999.
        assertNull(lookup(RecordRepository(), "0311110002"))
        assertNull(lookup(RecordRepository(), "0399999999"))

        // The reverse holds for the prefetch repository: the phone-only deny entry is missing and
        // the message-only allow entry is found.
        assertNull(lookup(PrefetchRecordRepository(), "0311110001"))
        assertEquals(CallRecord.CallCategory.allow, lookup(PrefetchRecordRepository(), "0311110002")!!.category)

        // The register forms look an entry up by the number as typed, compared in normalized form.
        assertNotNull(RecordRepository().findByNumber(PhoneNumber("03-1111-0001")).blockingGet())
    }
}
