/*
 * Checks that LogUploader, built on a real help activity, pushes a form into the Firebase database
 * under the form's title, with device details merged into it, and reports the outcome once on its
 * result subject. The test subscribes to the subject before writing. It then idles the main looper
 * so the push and the result queued there run before anything is read back.
 */
package app.viewmodel

import android.content.Context
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import com.google.firebase.database.FirebaseDatabase
import com.melrovik.tobilaphone.mobile.android.activity.TPWebHelpActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LogUploaderTest {

    @Test
    fun pushesTheFormWithTheDeviceDetailsAndReportsSuccess() {
        val activity = Robolectric.buildActivity(TPWebHelpActivity::class.java).setup().get()
        // The SIM operator is set before writing so the device details carry a carrier value,
        // which the form's own carrier field is then checked to override.
        shadowOf(activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimOperator("44050")
        val uploader = LogUploader(activity)
        val results = uploader.resultSubject.test()

        uploader.writeLog("不具合報告", hashMapOf("内容" to "落ちる", "キャリア" to "entered"))
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("UNCHECKED_CAST")
        val pushed = FirebaseDatabase.getInstance().read("tobilaphone") as Map<String, Map<String, Map<String, String>>>
        // The newest push is taken with last(). Inside it, the form's title keys the map of
        // fields.
        val entry = pushed.values.last()["不具合報告"]!!
        assertEquals("落ちる", entry["内容"])
        assertEquals(Build.MODEL, entry["端末名"])
        assertEquals(Build.VERSION.SDK_INT.toString(), entry["AndroidOS"])
        assertEquals("4.3.1", entry["アプリバージョン"])
        // The form's own field wins over the device detail of the same name.
        assertEquals("entered", entry["キャリア"])
        // A single true value followed by completion means the upload ended in success and the
        // subject closed.
        results.assertValue(true).assertComplete()
    }
}
