/*
 * Plain data holder for a titled warning message with a timestamp. The nested Level2 enum pairs
 * each level with a one-letter code.
 */
package com.melrovik.tobilaphone.mobile.android.model;

public final class Warning {
    public String title;
    public String message;
    public enum Level2 {
        danger("D"),
        warn("A");
        public String value;
        private Level2(String value) {
            this.value = value;
        }
    }
    public long timestamp;
}
