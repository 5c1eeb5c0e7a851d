package lookup.source

import app.push.PushCallbackHandler
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import streams.DataStream
import steps.SingleSource

class NumberInfoSource {
    /**
     * Returns a one-item stream holding a handler built from the given record.
     */
    fun createSource(key: CallRecord): DataStream<CallRecord> {
        val result = PushCallbackHandler(key, 11)
        return SingleSource(result)
    }
}
