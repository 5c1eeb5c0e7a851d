/*
 * Presenter for the settings menu. It builds the list of menu rows at construction, keeps the
 * running logout request so its handlers can dispose it, and reaches the screen only through a
 * weak reference, so view calls made after the screen is collected do nothing. LoginResultHandler
 * and RefreshHandler call requestRefresh on it, and openUrl opens a link in a browser.
 */
package app.viewmodel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import java.lang.ref.WeakReference
import java.util.ArrayList
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.R
import item.ItemState
import io.reactivex.rxjava3.disposables.Disposable

class SettingsPresenter(val viewRef: WeakReference<SettingsView>) {
    
    /**
     * Rows are indexed by SettingsItem ordinal, so the row for an enum entry is
     * items[entry.ordinal].
     */
    @JvmField
    val items: ArrayList<ItemState> = ArrayList()

    /**
     * Set when logout starts; LoginResultHandler and ErrorHandler dispose it once a result or an
     * error arrives.
     */
    var logoutJob: Disposable? = null

    init {
        val context: Context = AppContextHolder.context
        // Each add inserts at the entry's ordinal, which only works because the rows are added in
        // enum order; ArrayList.add at an index beyond the current size throws
        // IndexOutOfBoundsException.
        items.add(SettingsItem.SETTINGS.ordinal, ItemState(R.drawable.ic_settings, context.getString(R.string.settings)))
        items.add(SettingsItem.USAGE.ordinal, ItemState(R.drawable.ico_menu_status, context.getString(R.string.usage)))
        items.add(SettingsItem.HELP.ordinal, ItemState(R.drawable.ic_help, context.getString(R.string.help)))
        items.add(SettingsItem.APP_NOTIFICATION.ordinal, ItemState(R.drawable.ic_notifications_menu, context.getString(R.string.app_notifications)))
        items.add(SettingsItem.TERMS.ordinal, ItemState(R.drawable.ic_terms_of_use, context.getString(R.string.terms_of_use)))
        items.add(SettingsItem.PRIVACY_POLICY.ordinal, ItemState(R.drawable.ic_privacy_policy, context.getString(R.string.privacy_policy)))
        items.add(SettingsItem.APP_REPORT.ordinal, ItemState(R.drawable.ic_app_report, context.getString(R.string.app_report_title)))
        items.add(SettingsItem.APP_VERSION.ordinal, ItemState(R.drawable.ic_role_of_app, context.getString(R.string.app_version)))
        items.add(SettingsItem.AUID_SETTING.ordinal, ItemState(R.drawable.ic_auid, context.getString(R.string.auid_setting)))

        // AUID_LOGOUT is added only in debug builds, so other builds have nine rows, and index 9
        // does not exist there.
        if (AppConfigHolder.config.isDebug) {
            items.add(SettingsItem.AUID_LOGOUT.ordinal, ItemState(R.drawable.ic_auid, "ログアウト"))
        }
    }

    enum class SettingsItem {
        SETTINGS,
        USAGE,
        HELP,
        APP_NOTIFICATION,
        TERMS,
        PRIVACY_POLICY,
        APP_REPORT,
        APP_VERSION,
        AUID_SETTING,
        AUID_LOGOUT
    }

    fun requestRefresh() {
        // Does nothing if the view has already been garbage-collected.
        viewRef.get()?.onRefreshRequested()
    }

    interface SettingsView {
        /**
         * 設定画面のリストを更新してほしい場合に呼び出す
         */
        fun onRefreshRequested()

        fun onLoggedOut()

        fun onLoadingFinished()
    }

    companion object {
        @JvmStatic
        fun openUrl(context: View, redirectUrl: String) {
            // Tries Chrome first; if that start throws, the package is cleared so any app that
            // handles ACTION_VIEW can open the link, and if none exists the failure is swallowed.
            try {
                val builder = Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl))
                builder.setPackage("com.android.chrome")
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the View's context
                // is not an Activity.
                builder.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                try {
                    context.context.startActivity(builder)
                } catch (e: Exception) {
                    try {
                        builder.setPackage(null)
                        context.context.startActivity(builder)
                    } catch (e2: ActivityNotFoundException) {
                        // no action
                    }
                }
            } catch (ignore: ActivityNotFoundException) {
            }
        }
    }
}
