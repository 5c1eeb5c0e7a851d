/*
 * Maps each DataStore preference snapshot to the stored robin device ID, emitting the given
 * default when the key is absent. Every upstream snapshot yields one emission, repeated values
 * included.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RobinDeviceIdFlow(
    private val upstream: Flow<Preferences>,
    private val keys: PreferenceKeys,
    private val defaultValue: String?
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect { preferences ->
            collector.emit(preferences[keys.robinDeviceIdKey] ?: defaultValue)
        }
    }
}
