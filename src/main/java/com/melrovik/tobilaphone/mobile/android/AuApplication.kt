/*
 * Starts the application by storing the context and building the shared AppConfig before the base
 * class's onCreate runs, so code started from there can already read both. ConfigInitializer
 * builds the config only when none exists yet, holding AppConfigHolder's lock, and then fills in
 * the config's lateinit collaborators.
 */
package com.melrovik.tobilaphone.mobile.android

import android.content.Context
import app.analytics.EventLogger
import app.call.popup.PopupConstants
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import app.inject.BaseApplication
import app.ui3.AuIntentFactory

class AuApplication : BaseApplication() {

    override fun onCreate() {
        AppContextHolder.context = this
        ConfigInitializer.initialize(this)
        super.onCreate()
    }

    class ConfigInitializer {
        companion object {
            fun initialize(context: Context) {
                synchronized(AppConfigHolder.lock) {
                    if (!AppConfigHolder.isConfigInitialized()) {
                        val config = AppConfig(AppConfig.AppTarget.Au)
                        AppConfigHolder.config = config
                        config.navigator = PopupConstants
                        config.intentFactory = AuIntentFactory
                        config.eventLogger = EventLogger
                    }
                }
            }
        }
    }
}
