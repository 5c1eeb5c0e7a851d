/*
 * Holds general app configuration in its own named preference store, keyed by ConfigKey. Switch
 * maps stored ints to a three-state flag. The constructor moves two legacy long timestamps to
 * their current keys each time an instance is made.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata;

import app.inject.AppContextHolder;
import preferences.PreferenceEditor;

public final class ConfigStore {
    /**
     * Stored apart from the app-state and block-setting stores, so these keys cannot clash with
     * theirs.
     */
    public final PreferenceEditor prefs = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.a");

    public enum ConfigKey {
        CAN_END_CALL,
        BLACK_REVISION,
        NEXT_BACKGROUND_DATE,
        LAST_BACKGROUND_SUCCESS_DATE,
        REVIEW_REQUEST_REQUEST,
        IS_REVIEWED,
        AUTO_BLOCK_COUNT,
        POPUP_COUNT,
        DATA_SAVER_NOTIFICATION,
        MIGRATED_TO_MY_LIST,
        MIGRATED_POSITIVE_FEEDBACK_TO_MY_LIST,
        MIGRATED_NEGATIVE_FEEDBACK_TO_MY_LIST,
        MIGRATED_YELLOWPAGE_FEEDBACK_TO_MY_LIST,
        PLUS_MESSAGE_LINKING,
        PLUS_MESSAGE_LINK_AVAILABLE,
        PLUS_MESSAGE_HAS_LINKED_BEFORE,
        DONE_PLUS_MESSAGE_3_2_3_LINK_FIRST_TIME_DIALOG,
        LAST_DETECTED_REQUIRE_APP_UPDATE,
        REQUIRED_APP_VERSION,
        PLUS_MESSAGE_LINK_SERVICE_AVAILABLE,
        LICENSE_RECONFIRMATION_REQUIRED
    }

    /**
     * Tri-state flag persisted as an int. unknown uses -999 so it cannot be confused with enable
     * or disable.
     */
    public enum Switch {
        enable(1),
        disable(-1),
        unknown(-999);

        public int integer;

        Switch(int i) {
            this.integer = i;
        }

        /**
         * Linear scan over the constants. Any unmatched input, for example 0, returns unknown
         * rather than throwing.
         */
        public static Switch fromInt(int i) {
            for (Switch value : values()) {
                if (value.integer == i) {
                    return value;
                }
            }
            return unknown;
        }
    }

    public ConfigStore() {
        // Move values stored under legacy keys to the current keys
        PreferenceEditor preferenceEditor = this.prefs;
        ConfigKey configKey = ConfigKey.NEXT_BACKGROUND_DATE;
        // migrateLong takes the new key first and the legacy name second.
        preferenceEditor.migrateLong(configKey, "SendingTime");
        this.prefs.migrateLong(ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, "PreSendingTime");
    }
}
