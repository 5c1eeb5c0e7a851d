/*
 * Settings screen for the outgoing-call blocking level, the push toggle and a nuisance-linking
 * flag. The selected level is held in viewModel.priorityLevel as a radio button id. An observer
 * turns each value into applyOutgoingLevel, but in role mode it first asks for the
 * call-redirection role through a dialog. onActivityResult then applies the level if the role is
 * held, or falls back to LOW. onCreate seeds the selection from the stored block settings;
 * onResume refreshes the linking flag. onDestroy clears popups, disposes subscriptions and reports
 * four settings as user properties.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import app.analytics.AnalyticsEvent
import app.analytics.UserProperties
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker
import core.AppBootstrap
import app.binding.SettingsBinding
import dialog.RoleRequestDialog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.dialogs.DialogActionListener
import app.notification.PushNotifier
import app.pelralio.PelraLioChecker
import app.call.popup.PopupManager
import insets.InsetsListener
import app.ui3.CrashReporter
import app.viewmodel.AppStatusObservable

class SettingsActivity : BaseActivity() {

    lateinit var viewModel: AppStatusObservable

    /**
     * While this is non-null, the observer will not create or show another role dialog.
     */
    var callRedirectionDialog: RoleRequestDialog? = null

    val appSettings: BlockSettings = BlockSettings()
    private val deviceRoleSettings: ConfigStore = ConfigStore()
    var binding: SettingsBinding? = null
    val pushSettings = PushNotifier()

    private val disposables = CompositeDisposable()

    /**
     * Bound to the layout through setEnabledFlag, and refreshed from isLinking on every resume.
     */
    private val nuisanceEnabled = ObservableBoolean(false)

    override fun requiresLicense(): Boolean = true

    /**
     * Checks the role again on any result. If the role is held, the level follows the selected
     * button. If not, LOW is written, the low button is checked and a toast explains the
     * cancellation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (permissionManager.isCallRedirectionRoleHeld()) {
            appSettings.applyOutgoingLevel(
                if (viewModel.priorityLevel.value == R.id.settings_priority_high_btn)
                    BlockSettings.Level.HIGH
                else
                    BlockSettings.Level.LOW
            )
        } else {
            appSettings.applyOutgoingLevel(BlockSettings.Level.LOW)
            findViewById<RadioButton>(R.id.settings_priority_low_btn).isChecked = true
            Toast.makeText(
                this@SettingsActivity,
                R.string.setting_cancel_call_redirection,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // 終話可否が未確定の場合
        when (ConfigStore.Switch.fromInt(
            deviceRoleSettings.prefs.getLong(
                ConfigStore.ConfigKey.CAN_END_CALL,
                ConfigStore.Switch.unknown.integer.toLong()).toInt())) {
            ConfigStore.Switch.unknown -> AppBootstrap.instance.run()
            else -> {}
        }

        val mobileGate = PelraLioChecker(this)
        viewModel = AppStatusObservable(deviceRoleSettings, appSettings, mobileGate)
        // Receives each button id set on priorityLevel, including the initial value seeded below.
        viewModel.priorityLevel.observe(this, androidx.lifecycle.Observer<Int> {
            when (it) {
                R.id.settings_priority_high_btn -> {

                    // In role mode, HIGH is written only if the call-redirection role is already
                    // held. Otherwise a dialog offers to request the role (positive) or switch to
                    // low (negative).
                    if (RoleChecker.getRoleMode() == RoleChecker.RoleMode.ROLE_MODE) {
                        if (permissionManager.isCallRedirectionRoleHeld()) {
                            appSettings.applyOutgoingLevel(BlockSettings.Level.HIGH)
                        } else {
                            if (callRedirectionDialog == null) {
                                callRedirectionDialog = RoleRequestDialog()
                                val fm = this.supportFragmentManager
                                // While finishing, the dialog is not shown and the task moves to
                                // the back. The field is reset so a later selection can create the
                                // dialog again.
                                if (this.isFinishing) {
                                    moveTaskToBack(true)
                                    callRedirectionDialog = null
                                } else {
                                    callRedirectionDialog!!.positiveAction = RoleRequestAction(this, this)
                                    callRedirectionDialog!!.negativeAction = SetLowDataModeAction(this)

                                    AnalyticsEvent.Screen_CallRedirection_OSRequest_Dialog.log()

                                    callRedirectionDialog!!.show(fm, null)
                                }
                            }
                        }
                    } else {
                        appSettings.applyOutgoingLevel(BlockSettings.Level.HIGH)
                    }
                }
                R.id.settings_priority_low_btn -> {

                    appSettings.applyOutgoingLevel(BlockSettings.Level.LOW)
                }
                else -> CrashReporter.reportError("never reach here: maybe wrong value is set to BlackLevel")
            }
        })

        // 現在のレベルを選択状態に反映
        val level: BlockSettings.Level = flatMapWarn()
        // Example: if both danger and warn calls are rejected, the level is HIGH and the high
        // button id is selected, which the observer then applies.
        viewModel.priorityLevel.value = when (level) {
            BlockSettings.Level.HIGH -> R.id.settings_priority_high_btn
            BlockSettings.Level.LOW -> R.id.settings_priority_low_btn
            // MIDDLE has no button: none is checked and nothing is written back.
            BlockSettings.Level.MIDDLE -> -1
            else -> throw RuntimeException("never reach here: maybe wrong value is set to BlackLevel")
        }

        // Inflates the layout again with data binding. Views looked up after this come from the
        // bound layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        binding?.setViewModel(viewModel)
        binding?.setEnabledFlag(nuisanceEnabled)
        binding?.toggleSwitch?.isChecked =
            pushSettings.counterStore.getBoolean(PushNotifier.PushStateKey.PUSH_ENABLED, true)
        binding?.toggleSwitch?.setOnCheckedChangeListener(PushToggleListener(this))

        // ActionBar.
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.settings)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Read more button.
        findViewById<TextView>(R.id.settings_outgoing_readmore_btn)
            .setOnClickListener(SettingsPopupClickListener())

        // Apply Button.
        binding?.applyButton
            ?.setOnClickListener(DialogActionListener(this, 7))

        // On Android 15 and newer, insets are applied as margins to the bound root view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            binding?.root?.let { v ->
                ViewCompat.setOnApplyWindowInsetsListener(v, InsetsListener(BaseActivity.InsetTarget.Margin, 20))
            }
        }

        AnalyticsEvent.Screen_Setting.log()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val mobileGate = PelraLioChecker(this)
        // A new checker is built on each resume, so the flag reflects the linking state at that
        // moment.
        nuisanceEnabled.set(mobileGate.isLinking())
    }

    /**
     * Maps the two outgoing rejection flags to a level. (true, true) gives HIGH and (true, false)
     * gives MIDDLE. Any case where danger is not rejected gives LOW, whatever the warn flag is.
     */
    private fun flatMapWarn(): BlockSettings.Level
        = when (Pair(appSettings.isOutgoingBlackDangerRejected(), appSettings.isOutgoingBlackWarnRejected())) {
            Pair(true, true) -> BlockSettings.Level.HIGH
            Pair(true, false) -> BlockSettings.Level.MIDDLE
            else -> BlockSettings.Level.LOW
        }

    override fun onDestroy() {
        super.onDestroy()

        PopupManager.clearPopup()

        disposables.dispose()

        // Reports the settings as they are stored when the screen is destroyed, including any
        // changes made on it.
        UserProperties.Property.SETTINGS_INCOMING_NUISANCE.send(this, appSettings.isIncomingBlackWarnRejected())
        UserProperties.Property.SETTINGS_INCOMING_ANONYMOUS.send(this, appSettings.isAnonRejected())
        UserProperties.Property.SETTINGS_OUTGOING_NUISANCE.send(this, appSettings.isOutgoingBlackWarnRejected())
        UserProperties.Property.SETTINGS_OUTGOING_YELLOW_PAGE.send(this, appSettings.isOutgoingYellowPopup())
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
