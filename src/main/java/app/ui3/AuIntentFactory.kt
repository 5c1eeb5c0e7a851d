package app.ui3

import android.content.Intent
import app.inject.AppContextHolder

/**
 * The intents of this edition. Each goes through the splash screen, which reads the action and
 * routes on once the startup checks pass.
 */
object AuIntentFactory : IntentProvider {
    private const val SPLASH = "com.melrovik.tobilaphone.mobile.android.activity.TPSplashActivity"

    /** The splash screen routes this action to the SMS history, the histories' right-hand tab. */
    override fun notifyNewSmsPage(tab: Enum<*>): Intent =
        Intent("com.melrovik.tobilaphone.mobile.android.SMS_LOCAL_PUSH")
            .setClassName(AppContextHolder.context, SPLASH)
}
