/*
 * A predicate that accepts every call record, so a filter using it keeps all entries.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import com.melrovik.tobilaphone.mobile.android.model.CallRecord

object TrueFilterLambda : (CallRecord) -> Boolean {
    override fun invoke(it: CallRecord): Boolean {
        return true
    }
}
