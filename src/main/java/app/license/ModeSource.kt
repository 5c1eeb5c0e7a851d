package app.license

import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState

/**
 * The user's answer to the terms (AppState AGREED): 0 means declined, which the licence service
 * reports as not agreed to the au ID login.
 */
class ModeSource {
    fun currentMode(): Int = AppState().prefs.getLong(AppState.AppStateKey.AGREED).toInt()
}
