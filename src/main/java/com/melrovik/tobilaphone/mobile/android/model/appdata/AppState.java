/*
 * Opens a named preference store and exposes typed keys for app-wide state. Each construction
 * converts values kept under legacy keys into AppStateKey entries, so every instance runs the
 * migration again.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata;

import android.content.SharedPreferences;

import app.inject.AppContextHolder;
import preferences.PreferenceEditor;

public final class AppState {
    public final PreferenceEditor prefs = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.c");

    public enum AppStateKey {
        CUSTOMER_KEY,
        API_ID,
        FIRST_SCREEN,
        PERMISSION_PHONE_DO_NOT_ASK_AGAIN,
        PERMISSION_CONTACTS_DO_NOT_ASK_AGAIN,
        AGREED,
        AGREED_VERSION,
        TUTORIAL,
        FIRST_TOUR,
        SERIAL_CODE,
        LAST_AUTH_TIME,
        ALML_LAST_AUTH_TIME,
        REPORT_START_DATE,
        ADMIN_SETTINGS_URL,
        SALES_METHOD,
        DEVICE_ID_TYPE,
        SHOULD_SHOW_TRIAL_END_REMINDER,
        LAST_REPORTED_MONTH,
        SHOW_REPORT_NOTICE,
        IS_GOOGLE_PURCHASE,
        NOTIFICATION_LAST_CONFIRMED,
        TMP_KEY
    }

    public AppState() {
        // Move values stored under legacy keys to the current keys
        this.prefs.migrateString("Identifier", AppStateKey.API_ID);
        this.prefs.migrateBoolean("PassedStartScreen", AppStateKey.FIRST_SCREEN);
        this.prefs.migrateBoolean("PhonePermissionDontAskAgain", AppStateKey.PERMISSION_PHONE_DO_NOT_ASK_AGAIN);
        this.prefs.migrateBoolean("ContactsPermissionDontAskAgain", AppStateKey.PERMISSION_CONTACTS_DO_NOT_ASK_AGAIN);
        AppStateKey appStateKey = AppStateKey.AGREED;
        // 999 means "absent or already migrated". Any other stored value, including 0, sets AGREED
        // to 1, and overwriting with 999 keeps later constructions from repeating this.
        if (this.prefs.getSharedPreferences().getInt("Agreement", 999) != 999) {
            this.prefs.setLong(appStateKey, 1L);
            SharedPreferences.Editor edit = this.prefs.getSharedPreferences().edit();
            edit.putInt("Agreement", 999);
            edit.apply();
        }
        // Unlike migrateString, migrateLong takes the new key first and the legacy name second.
        this.prefs.migrateLong(AppStateKey.ALML_LAST_AUTH_TIME, "AlmlLicenseAuthTime");
        this.prefs.migrateString("UrlMyPage", AppStateKey.ADMIN_SETTINGS_URL);
        AppStateKey appStateKey2 = AppStateKey.LAST_AUTH_TIME;
        // Legacy expiry time is in seconds; only carried over while still valid
        long j = this.prefs.getSharedPreferences().getLong("ExpiryTime", -999L);
        if (j != -999) {
            // The seconds value is compared with the current time divided by 1000. For example,
            // 1500 stored against 2000 counts as expired, so nothing is written and the legacy
            // value stays to be checked again on the next construction.
            if (j >= System.currentTimeMillis() / 1000) {
                // Records the migration time in milliseconds, not the legacy expiry value.
                this.prefs.setLong(appStateKey2, System.currentTimeMillis());
                SharedPreferences.Editor edit2 = this.prefs.getSharedPreferences().edit();
                edit2.putLong("ExpiryTime", -999L);
                edit2.apply();
            }
        }
        this.prefs.migrateString("Serial", AppStateKey.SERIAL_CODE);
    }
}
