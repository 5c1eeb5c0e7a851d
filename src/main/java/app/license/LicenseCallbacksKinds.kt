/*
 * Puts four unrelated background jobs behind one class, picked by the interface method called and,
 * for apply and d, by taskType; arg1 and arg2 carry the job's inputs and are cast to the types
 * each branch expects. apply builds a MailRecord from a number and a mail (type 2), or for other
 * types attaches looked-up info to a NumberEntry and indexes it in a map. d looks a number up in
 * the address book (type 1), or for other types writes a downloaded blacklist into a cache file. a
 * streams a SyncTask's items into an emitter, and attachCompleter hands its arguments and the
 * completer to CoroutineAdapterKt.a.
 */
package app.license

import android.app.Activity
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt
import com.melrovik.tobilaphone.mobile.android.model.MailRecord
import com.melrovik.tobilaphone.mobile.android.model.NumberEntry
import com.melrovik.tobilaphone.mobile.android.model.NumberInfo
import contact.ContactRepository
import data.BlacklistRepository
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import java.util.regex.Pattern
import lambdas.CapturingLambda
import log.AppLog
import app.sms.Mail
import phone.PhoneNumber
import retrofit2.Response
import sync.SyncItemHandler
import sync.SyncTask
import validation.PhoneNumberValidator

class LicenseCallbacks(val taskType: Int, val arg1: Any?, val arg2: Any?) : SingleOnSubscribe<Any>, g3.l_2,
    l3.n_2, CallbackToFutureAdapter.Resolver<Any>, g3.h_2 {
    /**
     * Ignores taskType: arg1 must be the SyncTask and arg2 its listener; each loaded item goes
     * through SyncItemHandler, and errors go to emitter.onError.
     */
    override fun a(emitter: r3.e.b_2) {
        val syncTask = arg1 as SyncTask
        val listener = arg2 as SyncTask.Listener

        val flowable = syncTask.source.load(null, null)
        val itemHandler = SyncItemHandler(listener, emitter)
        flowable.i(
            { itemHandler(it) },
            emitter::onError,
            CapturingLambda(6, listener, emitter)
        )
    }

    override fun apply(o: Any?): Any? {
        return when (taskType) {
            2 -> {
                val phoneNumber = arg1 as PhoneNumber
                val mail = arg2 as Mail
                val currentTimeMillis = System.currentTimeMillis()
                // The address is the E.164 form only when the validator accepts the raw input as a
                // phone number; otherwise the raw input is kept as typed.
                MailRecord(
                    if (PhoneNumberValidator(phoneNumber.rawInput, 0).isPhoneNumber) phoneNumber.e164() else phoneNumber.rawInput,
                    mail.subject, mail.messageForDisplay, mail.messageBody, mail.receivedAt, false, currentTimeMillis
                )
            }

            else -> {
                // Every type other than 2 lands here, so o must be NumberInfo, arg1 the
                // NumberEntry and arg2 a HashMap keyed by entry.key(); a second entry with the
                // same key replaces the first, and the same entry object is returned.
                val info = o as NumberInfo
                val entry = arg1 as NumberEntry
                entry.info = info
                entry.setName(info.name)
                (arg2 as HashMap<String, Any>)[entry.key()] = entry
                entry
            }
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any? {
        return CoroutineAdapterKt.a(arg1 as f4.J_2, arg2, completer)
    }


    @Throws(IOException::class)
    override fun d(emitter: s3.f.a_2) {
        when (taskType) {
            1 -> {
                val contactRepository = arg1 as ContactRepository
                val info = arg2 as NumberInfo
                // Only the display name and number are read, and only the display name is used
                // below.
                val projection = arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    , ContactsContract.CommonDataKinds.Phone.NUMBER
                )
                // One value per placeholder of the query, in order: the phone MIME type, then the
                // number raw, without separators, in national format, in national format with
                // dashes turned to spaces (03-1234-5678 becomes 03 1234 5678), and in E.164
                // against the normalized column.
                val selectionArgs = arrayOf(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    info.phoneNumber.rawInput,
                    PhoneNumberUtils.stripSeparators(info.phoneNumber.rawInput),
                    info.phoneNumber.nationalFormat(),
                    Pattern.compile("-").matcher(info.phoneNumber.nationalFormat()).replaceAll(" "),
                    info.phoneNumber.e164()
                )
                // look the number up in the address book in its different notations
                val cursor = contactRepository.contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    "${ContactsContract.CommonDataKinds.Phone.MIMETYPE} = ? AND (${ContactsContract.CommonDataKinds.Phone.NUMBER} = ? OR ${ContactsContract.CommonDataKinds.Phone.NUMBER} = ? OR ${ContactsContract.CommonDataKinds.Phone.NUMBER} = ? OR ${ContactsContract.CommonDataKinds.Phone.NUMBER} = ? OR ${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} = ?)",
                    selectionArgs,
                    null
                )

                // A null cursor counts as no match; otherwise only the first row is used, and the
                // cursor is closed on both branches.
                val result = cursor?.let {
                    if (cursor.moveToFirst()) {
                        // The match becomes a contact that is no longer unknown, with the name
                        // taken from the address book.
                        val nameInTelbook = info.clone()
                        val nameIndex =
                            it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                        nameInTelbook.name = it.getString(nameIndex)
                        nameInTelbook.source = NumberInfo.Source.telbook
                        nameInTelbook.isContact = true
                        nameInTelbook.isUnknown = false
                        it.close()
                        nameInTelbook
                    } else {
                        it.close()
                        null
                    }
                }
                // No match calls the emitter's a; a match calls its b with the marked clone.
                if (result == null) {
                    emitter.a()
                } else {
                    emitter.b(result)
                }

            }

            else -> {
                val repository = arg1 as BlacklistRepository
                val response = arg2 as Response<*>
                if (response.isSuccessful) {
                    // A successful 204 ends the job through emitter.a without touching the cache.
                    if (response.code() == 204) {
                        // no data is found
                        emitter.a()
                        return
                    }
                    // An empty body is an error; when emitter.c returns false, the error goes to
                    // D3.a_2.b instead.
                    val blacklistData = response.body() as t4.C_2?
                    if (blacklistData == null) {
                        val e = Exception("wrong data from API: empty body")
                        if (!emitter.c(e)) D3.a_2.b(e)
                    } else {
                        val cacheDir = repository.context.cacheDir
                        // remove old blacklist
                        for (file in cacheDir.listFiles()) {
                            if (!file.isDirectory && file.name.startsWith("bl")) {
                                file.delete()
                            }
                        }

                        // The name is bl, then the current milliseconds, then .tmp; the exists
                        // check covers a leftover file with the same name.
                        val blacklistFile = File(cacheDir, "bl${System.currentTimeMillis()}.tmp")
                        if (blacklistFile.exists() && !blacklistFile.delete()) {
                            val e = Throwable("file delete 1")
                            if (!emitter.c(e)) D3.a_2.b(e)
                        } else {
                            val sink = F4.y_2(FileOutputStream(blacklistFile, false), F4.J_2())
                            val buffer = F4.v_2.a(sink)
                            // The buffer is closed even when the copy throws, and the file is
                            // emitted only after a complete write.
                            try {
                                buffer.x(blacklistData.source())
                            } finally {
                                buffer.close()
                            }
                            emitter.b(blacklistFile)
                        }
                    }
                } else {
                    // Any non-success status, for example 500, gives the message "blacklist API
                    // server error: 500".
                    val e = Exception("blacklist API server error: ${response.code()}")
                    if (!emitter.c(e)) D3.a_2.b(e)
                }
            }
        }
    }
}
