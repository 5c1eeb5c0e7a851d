/*
 * Stores the captured device ID under the robin device ID key. Because it is a suspend function
 * type, it can be passed wherever such a lambda is expected.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata

import androidx.datastore.preferences.core.MutablePreferences

class SetRobinDeviceId(
    private val keys: PreferenceKeys,
    private val deviceId: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[keys.robinDeviceIdKey] = deviceId
    }
}
