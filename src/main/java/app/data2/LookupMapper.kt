/*
 * Has the lookup's converter build a record from a call record and returns it as an observable,
 * flagged by whether its category is yellow.
 */
package app.data2

import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import functions.Function1

internal class LookupMapper(private val lookup: YellowPageLookup) : Function1<CallRecord, Any> {
    override fun invoke(numberInfo: CallRecord): Any {
        val inPageDb = numberInfo.category === CallRecord.CallCategory.yellow
        return lookup.converter.buildRecord(numberInfo, inPageDb).toObservable()
    }
}
