package com.melrovik.tobilaphone.mobile.android.model.appdata

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.background.robinDataStore

/** The app's DataStore entries that the licence layer writes: the au ID token from LOLa. */
class AppDataRepository(private val context: Context) {
    private val keys = PreferenceKeys(context)

    suspend fun setIdToken(token: String) {
        context.robinDataStore.edit { SetIdToken(keys, token)(it) }
    }
}
