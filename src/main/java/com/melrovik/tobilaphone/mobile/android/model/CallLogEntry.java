package com.melrovik.tobilaphone.mobile.android.model;

/**
 * One screened call in table `CallLog` (see CallLogSchema).
 */
public final class CallLogEntry {
    public long id;
    public String strippedNumber;
    public int categoryId;
    public int doneOperation;
    public int isOutgoing;
    public int duration;
    public long datetime;
    public long created;
    /** The security setting the call was screened under (1 Low, 2 High); not a column of `CallLog`. */
    public int securityLevel;
}
