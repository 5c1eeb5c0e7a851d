package app.config

import android.content.Context
import android.content.SharedPreferences
import app.inject.AppConfigHolder
import app.inject.AppContextHolder

/** Debug-build settings: the intervals a debug build reads instead of the server's dates. */
object DebugConfig {
    val preferences: SharedPreferences
        get() = AppContextHolder.context.getSharedPreferences("debug_config", Context.MODE_PRIVATE)

    fun isEnabled(): Boolean = AppConfigHolder.config.isDebug
}
