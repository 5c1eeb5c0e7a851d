/*
 * Merges the danger-check Single with the record-lookup Maybe into one Flowable, which checkMail
 * collects into a list.
 */
package app.sms

import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

class MergedSourcesMapper(
        val leftSource: Single<Boolean>,
        val rightSource: Maybe<CallRecord>
) : (Boolean) -> Flowable<Any> {
    /**
     * Items arrive as each source finishes; an empty Maybe adds none.
     */
    override fun invoke(position: Boolean): Flowable<Any> {
        val mergeLookup = Flowable.merge<Any>(leftSource.toFlowable(), rightSource.toFlowable())
        return mergeLookup
    }
}
