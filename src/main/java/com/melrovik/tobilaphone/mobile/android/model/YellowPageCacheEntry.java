/*
 * Row object for the YellowPageCache table, with toModel converting it into a CallRecord.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import androidx.annotation.NonNull;

import app.phone.PhoneNumber;

public final class YellowPageCacheEntry {

    public int inYellowPage;

    public String name;

    public String displayNumber;

    public String strippedNumber;

    public String area;

    public long cached;

    public int id;

    @NonNull
    public final CallRecord toModel() {
        CallRecord.CallCategory category;
        PhoneNumber number = new PhoneNumber(this.displayNumber);
        String entryName = this.name;
        if (this.inYellowPage == 1) {
            category = CallRecord.CallCategory.yellow;
        } else {
            category = CallRecord.CallCategory.unknown;
        }
        return new CallRecord(number, entryName, category, this.area, true);
    }

    public YellowPageCacheEntry() {
    }

    public YellowPageCacheEntry(int i) {
    }
}
