/*
 * Defines the DataStore string keys under which the ID token and robin device ID are stored.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey

class PreferenceKeys(val context: Context) {
    val idTokenKey = stringPreferencesKey("id_token")
    val robinDeviceIdKey = stringPreferencesKey("robin_device_id")
}
