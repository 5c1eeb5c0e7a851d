/*
 * Specializes CallRecord without adding state; the constructor passes the number, content id and
 * category straight to the superclass.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import app.phone.PhoneNumber;

public final class ContactRecord extends CallRecord {
    public ContactRecord(PhoneNumber inputNumber, String contentId, CallRecord.CallCategory category) {
        super(inputNumber, contentId, category);
    }
}
