/*
 * Plain row object for the YellowPositiveFeedback table. PositiveFeedbackTable reads and writes
 * its fields by column position, and the int constructor sets nothing.
 */
package com.melrovik.tobilaphone.mobile.android.model;

public final class PositiveFeedbackEntry {
    public String phoneNumber;
    public String strippedNumber;
    public int callType;
    public long callDate;
    public String name;
    public long modified;
    public int id;

    public PositiveFeedbackEntry() {
    }

    public PositiveFeedbackEntry(int i) {
    }
}
