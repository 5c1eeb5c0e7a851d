/*
 * Maps each DataStore preference snapshot to the stored ID token, falling back to the given
 * default when the key is absent. Collectors get one value per upstream emission.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val keys: PreferenceKeys,
    private val defaultValue: String?
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect { preferences ->
            collector.emit(preferences[keys.idTokenKey] ?: defaultValue)
        }
    }
}
