/*
 * Holds one call-log entry on top of ObservablePhoneNumber: when the call happened, its duration
 * and type, an attached CallRecord label and the Activity it belongs to. clone makes a shallow
 * copy, and getDisplayName picks the text shown for the number.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import android.annotation.SuppressLint;
import android.app.Activity;

@SuppressLint("SimpleDateFormat")
public final class CallRecord2 extends ObservablePhoneNumber implements Cloneable {
    public final Activity activity;
    public final long timestamp;
    public long duration;
    public int type;
    public CallRecord label;

    /**
     * type always starts at 0. The number goes through ObservablePhoneNumber's constructor, so a
     * null number ends up as an empty string.
     */
    public CallRecord2(String number,
                       long timestamp,
                       long duration,
                       Activity activity,
                       CallRecord label) {
        super(number);
        this.timestamp = timestamp;
        this.duration = duration;
        this.activity = activity;
        this.type = 0;
        this.label = label;
    }

    /**
     * Shallow copy through Object.clone, so the copy shares the Activity, the label and the
     * ObservableField objects. Any exception is printed and null is returned rather than thrown.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        CallRecord2 obj = null;
        try {
            obj = (CallRecord2) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * The checks run in order. An empty stripped number gives 非通知 even when displayText is set.
     * Otherwise a set displayText wins, and 不明 is returned only for one- or two-digit numbers.
     * Anything else, such as 0312345678 with no display text, returns null.
     */
    public final String getDisplayName() {
        if (getStrippedNumber().isEmpty()) {
            return "非通知";
        }
        if (!displayText.isEmpty()) {
            return displayText;
        }
        if (getStrippedNumber().length() <= 2) {
            return "不明";
        }
        return null;
    }
}
