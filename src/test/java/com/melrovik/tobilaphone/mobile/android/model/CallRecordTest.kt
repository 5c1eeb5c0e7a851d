/*
 * Checks that CallRecord.CallCategory resolves by id and by label, with unknown for anything
 * unmatched. It also checks that clone gives a record whose number is a separate object keeping
 * its raw input and carrier.
 */
package com.melrovik.tobilaphone.mobile.android.model

import app.phone.PhoneNumber
import app.phone.model.NumberCarrier
import com.melrovik.tobilaphone.mobile.android.model.CallRecord.CallCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test

class CallRecordTest {

    @Test
    fun categoriesResolveByIdAndLabelWithUnknownAsFallback() {
        assertEquals(CallCategory.deny, CallCategory.getFromId(6))
        // 99 matches no id and falls back to unknown, as the unmatched label below does.
        assertEquals(CallCategory.unknown, CallCategory.getFromId(99))
        assertEquals(CallCategory.anonymous, CallCategory.getType("非通知"))
        assertEquals(CallCategory.unknown, CallCategory.getType("no such label"))
    }

    @Test
    fun cloneCopiesTheNumberWithItsCarrier() {
        // The name is passed as null, and the copy's name comes back as an empty string.
        val record = CallRecord(PhoneNumber("*2001", NumberCarrier.LINE), null, CallCategory.telbook)
        val copy = record.clone()
        assertNotSame(record.phoneNumber, copy.phoneNumber)
        assertEquals(NumberCarrier.LINE, copy.phoneNumber.carrier)
        assertEquals("*2001", copy.phoneNumber.rawInput)
        assertEquals("", copy.name)
    }
}
