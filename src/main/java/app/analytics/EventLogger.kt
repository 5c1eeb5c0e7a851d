/*
 * Provides Java-friendly entry points for logging an AnalyticsEvent, plus the shared putValue
 * helper that both this object and AnalyticsEvent.log use to fill Bundles. logEvent forwards a
 * single value to logEventFull, which fills the event's declared keys and logs under the event's
 * name.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import app.inject.AppContextHolder

object EventLogger {
    @JvmOverloads
    fun logEvent(event: AnalyticsEvent, value: Any? = null) {
        logEventFull(event = event, value1 = value)
    }

    fun logEventFull(
            event: AnalyticsEvent,
            value1: Any? = null,
            value2: Boolean? = null,
    ) {
        val bundle = Bundle()
        putValue(bundle, event.key1, value1)
        putValue(bundle, event.key2, value2)
        // A null value stores nothing, so key3 stays absent on this path even when the event
        // declares it.
        putValue(bundle, event.key3, null)
        val context = AppContextHolder.context
        FirebaseAnalytics.getInstance(context).logEvent(event.name, bundle)
    }

    // Only Boolean, String, Int and Long values are stored; other types are ignored
    @JvmStatic
    fun putValue(bundle: Bundle, key: String?, value: Any?) {
        if (key == null) return

        when (value) {
            is Boolean -> bundle.putBoolean(key, value)
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
        }
    }
}
