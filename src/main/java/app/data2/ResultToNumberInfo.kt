/*
 * Converts one lookup result into a CallRecord: callerid becomes a PhoneNumber, name and area are
 * copied, and true is passed as the last argument.
 */
package app.data2

import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageResponse
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import functions.Function1
import app.phone.PhoneNumber

internal object ResultToNumberInfo : Function1<YellowPageResponse.Result, CallRecord> {
    override fun invoke(result: YellowPageResponse.Result): CallRecord {
        val numberStr = result.callerid
        val pn = PhoneNumber(numberStr)
        val name = result.name
        // Any non-empty name marks the record yellow; an empty name marks it unknown.
        val callType = if (name.length > 0) {
            CallRecord.CallCategory.yellow
        } else {
            CallRecord.CallCategory.unknown
        }
        val area = result.area
        val info = CallRecord(pn, name, callType, area, true)
        return info
    }
}
