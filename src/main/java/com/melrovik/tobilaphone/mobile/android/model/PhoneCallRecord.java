/*
 * Extends CallRecord with a CallDirection stored in phoneAccount plus start and end times, all
 * public mutable fields that the constructor leaves at their defaults while forwarding number, SIM
 * id and category.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.melrovik.tobilaphone.mobile.android.phone.CallAction;

import app.phone.PhoneNumber;

public final class PhoneCallRecord extends CallRecord {
    public CallAction.CallDirection phoneAccount;
    public long startTime;
    public long endTime;

    public PhoneCallRecord(PhoneNumber phoneNum, String simId, CallRecord.CallCategory category) {
        super(phoneNum, simId, category);
    }
}
