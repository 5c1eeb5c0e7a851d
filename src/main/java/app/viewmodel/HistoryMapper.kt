/*
 * Turns a device call-log entry into a CallRecord with the same number and name and the history
 * category; SyncItemMapper uses it for its last lookup source.
 */
package app.viewmodel

import com.melrovik.tobilaphone.mobile.android.model.PhoneCallRecord
import com.melrovik.tobilaphone.mobile.android.model.CallRecord

// 履歴データを分類 history の CallRecord に変換します
class HistoryMapper : (PhoneCallRecord) -> CallRecord {

    override fun invoke(prev: PhoneCallRecord): CallRecord {
        return CallRecord(
            prev.phoneNumber,
            prev.name,
            CallRecord.CallCategory.history
        )
    }

    companion object {
        val INSTANCE = HistoryMapper()
    }
}
