package app.call.popup

import android.content.Context
import android.provider.Settings
import app.inject.AppContextHolder
import app.talk.TalkLinker
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter

/**
 * The one overlay popup on screen: a call's popup is picked by the category its steps resolved,
 * and it is cleared when the call ends or a newer popup takes its place.
 */
object PopupManager {
    @JvmField
    var currentPopup: TalkLinker? = null

    val application: Context
        get() = AppContextHolder.context

    /** Block settings (popup switches and the remembered position). */
    @JvmStatic
    val appDataKeys by lazy { BlockSettings() }

    /** App settings (the popup count). */
    @JvmStatic
    val appDataModel by lazy { ConfigStore() }

    /**
     * Shows the popup for [reporter]'s call. Nothing is shown without the overlay permission or for
     * a category that has no popup (allow, ignore, history).
     */
    @JvmStatic
    fun showPopup(reporter: CallLogReporter) {
        val context = application
        if (!Settings.canDrawOverlays(context)) return
        val popup: BasePopup = when (reporter.callInfo.category) {
            CallRecord.CallCategory.deny -> DenyCallPopup(context, reporter)
            CallRecord.CallCategory.black, CallRecord.CallCategory.warn -> DangerPopup(context, reporter)
            CallRecord.CallCategory.unwanted -> SpamCallPopup(context, reporter)
            CallRecord.CallCategory.foreign -> ForeignNumberPopup(context, reporter)
            CallRecord.CallCategory.anonymous -> HiddenNumberPopup(context, reporter)
            CallRecord.CallCategory.unknown -> UnknownNumberPopup(context, reporter)
            CallRecord.CallCategory.yellow, CallRecord.CallCategory.telbook -> CallInfoPopup(context, reporter)
            else -> return
        }
        clearPopup()
        currentPopup = popup
        popup.refresh()
        popup.start()
    }

    /** Takes the current popup off the screen; its position is kept for the next one. */
    @JvmStatic
    fun clearPopup() {
        currentPopup?.stop()
        currentPopup = null
    }
}
