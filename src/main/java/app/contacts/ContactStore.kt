package app.contacts

import android.content.ContentResolver
import app.callbacks.MultiPurposeAction
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import io.reactivex.rxjava3.core.Single

/**
 * The device's address book (ContactsContract), into which a caller is added.
 */
class ContactStore(val contentResolver: ContentResolver) {

    /** Adds [record]'s name and number as a new contact; emits the stored record. */
    fun insert(record: CallRecord): Single<Any> = Single.create(MultiPurposeAction(0, this, record))
}
