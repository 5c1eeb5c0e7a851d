package app.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import app.inject.AppContextHolder

/** Starts intents from places that hold no Activity, such as the call popups. */
object IntentUtils {
    /**
     * Starts the intent in a new task from the application context. Without an app that handles
     * it (say, no browser for a web search) nothing starts and the popup carries on.
     */
    @JvmStatic
    fun handle(intent: Intent) {
        try {
            AppContextHolder.context.startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Log.w("IntentUtils", "No activity for ${intent.action}", e)
        }
    }
}
