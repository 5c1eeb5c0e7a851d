/*
 * Maps each setting a user has chosen to a Firebase Analytics user property key, and sends the
 * setting's on or off value under that key.
 */
package app.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Firebase Analytics user properties: the settings a user has chosen. */
object UserProperties {
    enum class Property(val key: String) {
        SETTINGS_INCOMING_NUISANCE("in_nuisance"),
        SETTINGS_INCOMING_ANONYMOUS("in_anonymous"),
        SETTINGS_OUTGOING_NUISANCE("out_nuisance"),
        SETTINGS_OUTGOING_YELLOW_PAGE("out_yellow_page");

        /**
         * User properties hold strings, so the flag is sent as "true" or "false".
         */
        fun send(context: Context, value: Boolean) =
            FirebaseAnalytics.getInstance(context).setUserProperty(key, value.toString())
    }
}
