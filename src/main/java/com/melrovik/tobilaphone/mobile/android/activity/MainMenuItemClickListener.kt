/*
 * Routes taps on the main menu list. The tapped position is compared with the ordinal of each
 * SettingsPresenter.SettingsItem, so the list rows must follow the enum's order. Most rows log an
 * analytics event and start another screen. The HELP and AUID_SETTING rows instead open an option
 * dialog whose choice goes to a listener holding the presenter and a message string. AUID_LOGOUT
 * acts only in debug builds.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import app.analytics.AnalyticsEvent
import app.dialogs.DialogOptionListener
import app.license.SubscriptionManager
import app.ui3.DialogFactory
import app.lola.auth.LolaClient
import app.ui3.CrashReporter
import app.viewmodel.RefreshHandler
import app.viewmodel.SettingsDialogListener
import app.viewmodel.SettingsPresenter
import app.viewmodel.SettingsPresenter.SettingsItem
import com.melrovik.tobilaphone.mobile.android.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.inject.AppConfigHolder
import app.inject.AppContextHolder

internal class MainMenuItemClickListener(private val activity: AuMainMenuActivity) :
    AdapterView.OnItemClickListener {
    /**
     * parent may be null and is not used. Only the position i decides the action, and a position
     * that matches no item does nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, i: Int, id: Long) {
        val activity: AuMainMenuActivity = activity
        val model: SettingsPresenter = activity.viewModel
        if (i == SettingsItem.SETTINGS.ordinal) {
            AnalyticsEvent.Tap_Navi_Setting.log()
            view.context.startActivity(Intent(view.context, SettingsActivity::class.java))
        } else if (i == SettingsItem.USAGE.ordinal) {
            AnalyticsEvent.Tap_Navi_Function.log()
            // false marks this as a normal visit rather than the first launch, so the tutorial's
            // close button just closes it and back behaves as usual.
            view.context.startActivity(TutorialActivity.createIntent(view.context, false))
        } else if (i == SettingsItem.HELP.ordinal) {
            // The index the listener receives follows this array's order: 0 for the web help
            // label, 1 for the second label.
            val options: Array<String?> = arrayOf<String?>(
                AppContextHolder.context.getString(R.string.settings_dialog_web_help_title),
                AppContextHolder.context.getString(R.string.txt_app_call_phone_edit)
            )
            val message: String = AppContextHolder.context.getString(R.string.txt_app_help_fix)
            // The dialog has no buttons of its own, so picking an item is the only action it
            // offers besides dismissing it.
            DialogFactory.MessageDialogBuilder(view.context)
                .setTitle(AppContextHolder.context.getString(R.string.detail_dialog_delete_title))
                .setItems(options, DialogOptionListener(view, model, message))
                .show()
        } else if (i == SettingsItem.APP_NOTIFICATION.ordinal) {
            AnalyticsEvent.Tap_Navi_Notification.log()
            view.context.startActivity(Intent(view.context, NotificationActivity::class.java))
        } else if (i == SettingsItem.TERMS.ordinal) {
            AnalyticsEvent.Tap_Navi_Term.log()
            view.context.startActivity(Intent(view.context, TPUseContractActivity::class.java))
        } else if (i == SettingsItem.PRIVACY_POLICY.ordinal) {
            AnalyticsEvent.Tap_Navi_Privacy.log()
            view.context.startActivity(Intent(view.context, TPPrivacyPolicyActivity::class.java))
        } else if (i == SettingsItem.APP_REPORT.ordinal) {
            AnalyticsEvent.Tap_Navi_Privacy.log()
            view.context.startActivity(Intent(view.context, TPAppReportActivity::class.java))
        } else if (i == SettingsItem.APP_VERSION.ordinal) {
            AnalyticsEvent.Tap_Navi_App_Info.log()
            view.context.startActivity(Intent(view.context, AppInfoActivity::class.java))
        } else if (i == SettingsItem.AUID_SETTING.ordinal) {
            // Same pattern as HELP: SettingsDialogListener receives the index of the chosen label,
            // in this array's order.
            val options: Array<String?> = arrayOf<String?>(
                AppContextHolder.context.getString(R.string.settings_auid_toggle_connect),
                AppContextHolder.context.getString(R.string.txt_app_call_auid_relation),
            )
            val message: String = AppContextHolder.context
                .getString(R.string.txt_app_call_auid_pintoroku_setting)
            // The dialog is built from the tapped view's context, while all its text comes from
            // the application context.
            DialogFactory.MessageDialogBuilder(view.context)
                .setTitle(AppContextHolder.context.getString(R.string.settings_auid_header))
                .setItems(options, SettingsDialogListener(view, model, message))
                .show()
        } else if (i == SettingsItem.AUID_LOGOUT.ordinal) {
            // Outside debug builds this row has no effect.
            if (AppConfigHolder.config.isDebug) {
                AppContextHolder.getLicenseService()
                // The refresh and error handlers run on the main thread, so they can update the
                // presenter.
                // The debug logout: LOLa's data and the stored token are deleted.
                SubscriptionManager.InstanceHolder.instance().getLola()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ RefreshHandler(model).invoke(it as LolaClient.AuthEvent) }, { CrashReporter.reportException(it) })
            }
        }
    }
}
