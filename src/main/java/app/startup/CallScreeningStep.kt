/*
 * Startup step that obtains the call-screening role, or on R and later outside ROLE_MODE accepts
 * the overlay permission instead. start() shows a request dialog. Its positive action,
 * GuardedInvoker kind 0, launches the role request with the same code as getRequestCode(), and its
 * negative action finishes the activity. onRestart() completes when the role is held and skips in
 * ROLE_MODE. Otherwise, on the first return it starts a polling job and offers the default-apps
 * settings, and roleRequested makes the next return complete. complete() and skip() both cancel
 * the polling job before moving on.
 */
package app.startup

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.provider.Settings
import app.analytics.AnalyticsEvent
import app.inject.AppContextHolder
import app.dialogs.ScreeningRequestDialog
import app.dialogs.ScreeningSettingDialog
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity
import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CallScreeningStep(val activity: StartupActivity) : StartupStep, RestartableStep {
    private val permissionManager = AppContextHolder.permissionManager

    /**
     * Set once the settings dialog has been offered in onRestart(); a later onRestart() without
     * the role then completes instead of asking again.
     */
    private var roleRequested = false

    /**
     * Polling coroutine started in onRestart(), kept so complete() and skip() can cancel it; null
     * until the first poll starts.
     */
    private var pollJob: Job? = null

    override fun getRequestCode(): Int = 0x0E8A

    override fun start() {
        val activity = activity
        val dialog = ScreeningRequestDialog()

        val fragmentManager = activity.supportFragmentManager

        if (activity.isFinishing) {
            activity.moveTaskToBack(true)
        } else {
            dialog.positiveAction = GuardedInvoker(activity, this, 0, dialog)
            // Declining the role request ends startup by finishing the activity.
            dialog.negativeAction = {
                dialog.dismiss()
                activity.finish()
            }

            AnalyticsEvent.Screen_CallScreening_OSRequest_Dialog.log()
            dialog.show(fragmentManager, null)
        }
    }

    /**
     * Outside ROLE_MODE, R and later need the screening role or overlay permission, and older
     * versions always count as done. In ROLE_MODE only the role counts.
     */
    override fun isCompleted(): Boolean = when {
        RoleChecker.getRoleMode() != RoleChecker.RoleMode.ROLE_MODE ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permissionManager.isCallScreeningRoleHeld() ||
                        Settings.canDrawOverlays(permissionManager.context)
            } else true

        else -> permissionManager.isCallScreeningRoleHeld()
    }

    override fun onRestart(requestCode: Int) {
        if (permissionManager.isCallScreeningRoleHeld()) {
            complete()
            return
        }
        // In ROLE_MODE the role is mandatory, so without it the step goes straight to the failure
        // path.
        if (RoleChecker.getRoleMode() == RoleChecker.RoleMode.ROLE_MODE) {
            skip()
            return
        }
        // Second return without the role: the settings screen was already offered, so the step
        // moves on rather than looping.
        if (roleRequested) {
            complete()
            return
        }

        val provider = this

        // Poll for up to 30 seconds and bring the startup screen back once the role is held.
        pollJob = GlobalScope.launch(Dispatchers.Main) {
            (0 until 30).forEach { i ->
                delay(1000)
                // Runs on the main thread once a second; after 30 iterations of delay(1000) the
                // loop ends without action, about 30 seconds after onRestart().
                if (provider.permissionManager.isCallScreeningRoleHeld()) {
                    val intent = Intent(provider.activity, StartupActivity::class.java)
                    // CLEAR_TOP with SINGLE_TOP brings an existing StartupActivity back to the
                    // front and clears the activities above it, instead of creating a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    provider.activity.startActivity(intent)
                    return@launch
                }
            }
        }

        val activity = activity
        val dialog = ScreeningSettingDialog()

        val fragmentManager = activity.supportFragmentManager

        if (activity.isFinishing) {
            activity.moveTaskToBack(true)
        } else {
            dialog.positiveAction = {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    val intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
                    activity.startActivityForResult(intent, getRequestCode())
                }
                dialog.dismiss()
            }
            // Declining here finishes the activity through DialogDismissAction's non-zero branch.
            dialog.negativeAction = DialogDismissAction(dialog, activity, 1)

            AnalyticsEvent.Screen_CallScreening_Setting_Dialog.log()
            dialog.show(fragmentManager, null)
        }
        // Set even when the activity was finishing and no dialog appeared.
        roleRequested = true
    }

    override fun complete() {
        // Stops the poll so it cannot relaunch StartupActivity after the step has already
        // advanced.
        pollJob?.cancel()
        AnalyticsEvent.Status_CallScreening_After_Startup.log(
            if (permissionManager.isCallScreeningRoleHeld()) "on" else "off"
        )
        activity.advance()
    }

    override fun skip() {
        pollJob?.cancel()
        when {
            // This ROLE_MODE branch neither logs nor advances; it shows a failure dialog instead.
            RoleChecker.getRoleMode() == RoleChecker.RoleMode.ROLE_MODE -> {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.spam_block_permission_fail_title)
                    .setMessage(R.string.spam_block_permission_fail_message)
                    .setPositiveButton(
                        R.string.spam_block_permission_fail_positive,
                        DismissAndCloseListener(activity, 0)
                    )
                    .create()
                    .show()
            }
            else -> {
                AnalyticsEvent.Status_CallScreening_After_Startup.log(
                    if (permissionManager.isCallScreeningRoleHeld()) "on" else "off"
                )
                activity.advance()
            }
        }
    }
}
