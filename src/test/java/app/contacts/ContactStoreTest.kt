/*
 * Registers RecordingProvider under the contacts authority so that ContactStore.insert writes into
 * a list instead of a real address book. The test then checks the recorded inserts: a raw contact
 * first, then a name row and a phone row, both linked to the id the provider returned. The record
 * returned by insert must become a telbook entry that keeps its name.
 */
package app.contacts

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import app.inject.AppContextHolder
import app.phone.PhoneNumber
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactStoreTest {
    /** The address book's provider, keeping each insert. */
    class RecordingProvider : ContentProvider() {
        val inserts = mutableListOf<Pair<Uri, ContentValues>>()
        override fun onCreate() = true
        /**
         * Each insert is recorded with a copy of its values, and the URI is returned with id 42
         * appended; that is the id the later rows must carry as raw_contact_id.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            inserts += uri to ContentValues(values)
            return ContentUris.withAppendedId(uri, 42L)
        }
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun callerIsAddedWithNameAndDialNumber() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        val provider = Robolectric.setupContentProvider(RecordingProvider::class.java, ContactsContract.AUTHORITY)
        val record = CallRecord(PhoneNumber("09012345678"), "Taro", CallRecord.CallCategory.unknown)

        val stored = ContactStore(app.contentResolver).insert(record).blockingGet() as CallRecord

        // Destructuring takes the first three inserts in order; it throws if fewer were made and
        // ignores any extra ones.
        val (raw, name, phone) = provider.inserts
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, raw.first)
        assertEquals(listOf(42L, 42L), listOf(name, phone).map { it.second.getAsLong("raw_contact_id") })
        // On the name row, data2 is the given-name column of ContactsContract's StructuredName.
        assertEquals("Taro", name.second.getAsString("data2"))
        assertEquals("vnd.android.cursor.item/phone_v2", phone.second.getAsString("mimetype"))
        // data1 is the phone number column, and the leading 0 of 09012345678 is replaced by +81.
        assertEquals("+819012345678", phone.second.getAsString("data1"))
        assertEquals(CallRecord.CallCategory.telbook, stored.category)
        assertEquals("Taro", stored.name)
    }
}
