package app.inject

import com.melrovik.tobilaphone.mobile.android.AppConfig

/**
 * The one app configuration. AuApplication.ConfigInitializer builds it under [lock] the first time
 * it runs; reading [config] before that throws UninitializedPropertyAccessException.
 */
object AppConfigHolder {
    lateinit var config: AppConfig

    val lock = Any()

    fun isConfigInitialized(): Boolean = ::config.isInitialized
}
