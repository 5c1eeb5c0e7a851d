package app.analytics

import android.os.Bundle

/**
 * Parameter keys for the events that callers send with FirebaseAnalytics.logEvent themselves, and
 * the store for their values.
 */
class AnalyticsHelper private constructor() {

    enum class AnalyticsParam(val key: String) {
        SEARCHED_PHONE_NUMBER("searched_phone_number"),
        DATA_SAVER("data_saver"),
        ON_SCHEDULE("on_schedule"),
        BACKGROUND_DELAY_TIME("background_delay_time")
    }

    object Holder {
        val instance = AnalyticsHelper()
    }

    companion object {
        /** Stores the value as EventLogger does: Boolean, String, Int and Long only. */
        @JvmStatic
        fun put(bundle: Bundle, key: String, value: Any?) = EventLogger.putValue(bundle, key, value)
    }
}
