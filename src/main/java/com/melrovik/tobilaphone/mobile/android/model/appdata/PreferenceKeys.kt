package com.melrovik.tobilaphone.mobile.android.model.appdata

import android.content.Context
import androidx.datastore.preferences.core.PreferencesKeys

class PreferenceKeys(private val context: Context) {
    /**
     * Key names are persisted; renaming one leaves earlier stored values unreadable.
     */
    val idTokenKey = PreferencesKeys.stringKey("id_token")
    val robinDeviceIdKey = PreferencesKeys.stringKey("robin_device_id")
}
