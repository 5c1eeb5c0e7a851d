/*
 * Builds the intent that opens the history detail screen for a call's number.
 */
package app.ui3

import android.content.Context
import android.content.Intent
import com.melrovik.tobilaphone.mobile.android.activity.AuHistoryDetailActivity
import com.melrovik.tobilaphone.mobile.android.model.CallRecord

/** The history detail screen of one call's number. */
object CallLogEntry {
    /**
     * Java callers can use this as a static method; the number goes in as typed (rawInput) under
     * the TelNumber extra.
     */
    @JvmStatic
    fun newIntent(context: Context, callInfo: CallRecord): Intent =
        Intent(context, AuHistoryDetailActivity::class.java).putExtra("TelNumber", callInfo.phoneNumber.rawInput)
}
