package app.prefs

import app.inject.AppContextHolder

/**
 * App-wide settings. The host name is the scheme, host and port of the app's server, with no
 * trailing slash (NotificationActivity appends paths to it); it defaults to this machine.
 */
object PreferenceStore {

    enum class Key {
        HOST_NAME
    }

    const val DEFAULT_HOST_NAME = "http://localhost:8080"

    private val prefs
        get() = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.settings")

    @JvmStatic
    fun getHostName(): String = prefs.getString(Key.HOST_NAME, DEFAULT_HOST_NAME)

    @JvmStatic
    fun setHostName(hostName: String) = prefs.putString(Key.HOST_NAME, hostName)
}
