package app.useragent

import android.os.Build
import app.inject.AppConfigHolder

/** The user agent the app's web views send, e.g. "TAU/4.3.1(Android:14;Pixel 8)". */
object UserAgent {
    @JvmStatic
    fun create(): String =
        "TAU/" + AppConfigHolder.config.versionName + "(Android:" + Build.VERSION.RELEASE + ";" + Build.MODEL + ")"
}
