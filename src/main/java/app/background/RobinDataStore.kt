/*
 * Creates a single preferences DataStore named "robin_data_store", attached to any Context through
 * the robinDataStore extension property.
 */
package app.background

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.robinDataStore: DataStore<Preferences> by preferencesDataStore(name = "robin_data_store")
