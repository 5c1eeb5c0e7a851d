/*
 * Builds a PushCallbackHandler from the key and 11 and wraps it with Maybe.create, which hands it
 * each subscriber's emitter.
 */
package lookup.source

import app.push.PushCallbackHandler
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import io.reactivex.rxjava3.core.Maybe

class NumberInfoSource {
    fun createSource(key: CallRecord): Maybe<CallRecord> {
        val result = PushCallbackHandler(key, 11)
        return Maybe.create(result)
    }
}
