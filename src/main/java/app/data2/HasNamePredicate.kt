/*
 * True when a call record's name has at least one character, so even a blank space passes.
 */
package app.data2

import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import functions.Function1

internal object HasNamePredicate : Function1<CallRecord, Boolean> {
    override fun invoke(numberInfo: CallRecord): Boolean {
        return numberInfo.name.length > 0
    }
}
