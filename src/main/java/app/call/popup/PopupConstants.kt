package app.call.popup

import android.content.Context
import app.inject.AppConfigHolder
import app.inject.AppContextHolder

/** What the call and SMS popups share: the context they draw in and the licence preferences file. */
object PopupConstants {
    val application: Context
        get() = AppContextHolder.context

    /** The file the licence state is stored in (LicenseManager's preferenceName). */
    val licenseFileName: String
        get() = "${AppConfigHolder.config.appId}.au_license_lola"
}
