/*
 * Writes a log map to the Firebase Realtime Database under tobilaphone, a new push key and the tag
 * id. Device model, SDK level, app version and SIM operator are added first, and the write's
 * completion goes to a ResultCallback built on this uploader.
 */
package app.viewmodel

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.databinding.BaseObservable
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.melrovik.tobilaphone.mobile.android.activity.BaseActivity
import app.inject.AppConfigHolder
import io.reactivex.rxjava3.subjects.AsyncSubject
import java.util.HashMap

class LogUploader(val activity: BaseActivity) : BaseObservable() {

    val reference: DatabaseReference
    /**
     * An AsyncSubject gives subscribers only the last value, and only after it completes.
     */
    @JvmField
    val resultSubject: AsyncSubject<Boolean>

    init {
        // The reference points at the root of the default database instance.
        this.reference = FirebaseDatabase.getInstance().reference
        this.resultSubject = AsyncSubject.create<Boolean>()
    }

    fun writeLog(tagId: String, data: HashMap<String, String>) {
        // These fixed label keys can be replaced by entries with the same key in data.
        val optionalData = HashMap<String, String>().apply {
            val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            this["端末名"] = Build.MODEL
            this["AndroidOS"] = Build.VERSION.SDK_INT.toString()
            this["アプリバージョン"] = AppConfigHolder.config.versionName
            this["キャリア"] = tm.simOperator
        }
        // Caller data overrides the device entries
        val logData = HashMap<String, String>().apply {
            putAll(optionalData)
            putAll(data)
        }
        // Every log is written under a freshly generated push key
        reference.child("tobilaphone").push().child(tagId)
            .setValue(logData, ResultCallback(this))
    }
}
