/*
 * Keeps the state shared by the yellow page steps: a local converter, the API client from
 * HttpClientHolder, and one request whose phone number list the inner actions fill and
 * ClearAndExtractResults empties. query returns the converter's synced stream.
 */
package app.data2

import app.http.HttpClientHolder
import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageRequest
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.YellowPageCacheEntry
import functions.Function1
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import app.phone.PhoneNumber

class YellowPageLookup : DataSource {
    internal val converter: LocalDataSource = LocalDataSource()
    internal val api: MelrovikApi = HttpClientHolder.get()
    internal val request = YellowPageRequest()
    /**
     * 72 hours in milliseconds: 72 × 60 × 60 × 1000 = 259,200,000.
     */
    internal val cacheDuration: Long = 72L * 60L * 60L * 1000L

    /**
     * Queues a number on the shared request and returns an empty Maybe, so no record is emitted.
     */
    internal inner class AddPhoneNumberAction : Function1<PhoneNumber, Any> {
        override fun invoke(number: PhoneNumber): Any {
            this@YellowPageLookup.request.addPhoneNumber(number)
            return Maybe.empty<CallRecord>()
        }
    }

    /**
     * Emits the cached model only when inYellowPage is 1; otherwise emits nothing, queuing the
     * number for a new request once the entry is at least 72 hours old.
     */
    internal inner class ResultConverter : Function1<YellowPageCacheEntry, Any> {
        override fun invoke(entry: YellowPageCacheEntry): Any {
            val info = entry.toModel()
            if (entry.inYellowPage == 1) {
                return Maybe.just(info)
            }

            // E.g. an entry cached 80 hours ago exceeds 259,200,000 ms and is queued; one cached
            // 10 hours ago is not.
            val age = System.currentTimeMillis() - entry.cached
            if (age >= this@YellowPageLookup.cacheDuration) {
                val pn = info.phoneNumber
                this@YellowPageLookup.request.addPhoneNumber(pn)
            }
            return Maybe.empty<CallRecord>()
        }
    }

    override fun query(number: PhoneNumber): Observable<CallRecord> {
        return this.converter.getSynced(number)
    }
}
