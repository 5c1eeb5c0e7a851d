/*
 * Builds a DenyCallPopup around a CallLogReporter for an incoming call from an unknown number and
 * checks where its two buttons lead. The left button starts a web search for the number in display
 * format. The right button opens AuHistoryDetailActivity with the plain digits under TelNumber.
 */
package app.dialogs

import android.content.Intent
import app.call.popup.DenyCallPopup
import app.model.holder.ModelHolder
import app.phone.PhoneNumber
import com.melrovik.tobilaphone.mobile.android.activity.AuHistoryDetailActivity
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.phone.CallAction
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.ContactStore

@RunWith(RobolectricTestRunner::class)
class DialogActionListenerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun denyPopup(number: String): DenyCallPopup {
        val record = CallRecord(PhoneNumber(number), "", CallRecord.CallCategory.unknown)
        // The record has an empty name and the unknown category, which is the caller a deny popup
        // is built for here.
        return DenyCallPopup(app, CallLogReporter(record, CallAction.CallDirection.incomingCall, ModelHolder(), ContactStore()))
            .also { it.bindActions() }
    }

    @Test
    fun denyPopupsButtonsSearchTheNumberAndOpenTheCallsDetail() {
        val popup = denyPopup("09011112222")

        popup.leftButton.performClick()
        // nextStartedActivity removes and returns the oldest recorded intent, so the search intent
        // is taken before the right button adds its own.
        val search = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_WEB_SEARCH, search.action)
        assertEquals(PhoneNumber("09011112222").toDisplayFormat(), search.getStringExtra("query"))

        popup.rightButton.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(AuHistoryDetailActivity::class.java.name, detail.component?.className)
        // The extra keeps the plain digits as passed in, not the display format used for the
        // search.
        assertEquals("09011112222", detail.getStringExtra("TelNumber"))
    }
}
