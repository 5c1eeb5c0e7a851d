/*
 * When invoked with mutable preferences, stores the captured token under the ID token key,
 * overwriting any previous value.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata

import androidx.datastore.preferences.core.MutablePreferences

class SetIdToken(
    private val keys: PreferenceKeys,
    private val token: String
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[keys.idTokenKey] = token
    }
}
