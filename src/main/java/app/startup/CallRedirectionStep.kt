/*
 * Startup step that gets the call-redirection role, but only when outgoing danger or warning calls
 * are set to be rejected. start() shows a prompt dialog. Its positive action launches the system
 * role request with getRequestCode(), and its negative action goes through DialogDismissAction to
 * skip(). On return, onRestart() completes if the role is now held and skips otherwise. complete()
 * and skip() both log whether the role ended up on or off; complete() then advances the activity,
 * while skip() shows a failure dialog.
 */
package app.startup

import android.app.AlertDialog
import android.app.role.RoleManager
import android.os.Build
import app.analytics.AnalyticsEvent
import app.inject.AppContextHolder
import dialog.RoleRequestDialog as RedirectionRequestDialog
import app.dialogs.DialogClickListener
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings
import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker

class CallRedirectionStep(
    val activity: StartupActivity,
    val callSettings: BlockSettings,
) : StartupStep, RestartableStep {

    /**
     * Read once at construction from the application-wide holder; every role check in this step
     * goes through it.
     */
    private val permissionManager = AppContextHolder.permissionManager

    /**
     * Without the redirection role the step is not retried; skip() shows the failure dialog instead.
     */
    override fun onRestart(requestCode: Int) {
        if (permissionManager.isCallRedirectionRoleHeld()) {
            complete()
            return
        }
        skip()
    }

    /**
     * Request code attached to the role request that start() launches.
     */
    override fun getRequestCode(): Int = 0x0E8B

    override fun start() {
        val activity = activity
        val dialog = RedirectionRequestDialog()

        val fragmentManager = activity.supportFragmentManager
        // If the activity is already finishing, no dialog is shown and the task is moved to the
        // back, so the step neither completes nor skips here.
        if (activity.isFinishing) {
            activity.moveTaskToBack(true)
        } else {
            dialog.positiveAction = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.startActivityForResult(
                        activity.getSystemService(RoleManager::class.java)!!.createRequestRoleIntent(RoleManager.ROLE_CALL_REDIRECTION),
                        getRequestCode()
                    )
                }
                dialog.dismiss()
            }
            // Declining skips the step: DialogDismissAction kind 0 dismisses this dialog and calls
            // skip().
            dialog.negativeAction = DialogDismissAction(dialog, this, 0)
            AnalyticsEvent.Screen_CallRedirection_OSRequest_Dialog.log()
            dialog.show(fragmentManager, null)
            return
        }
    }

    /**
     * The role matters only in ROLE_MODE with at least one outgoing rejection on; every other case
     * counts as done, e.g. ROLE_MODE with both rejections off returns true without checking the
     * role.
     */
    override fun isCompleted(): Boolean =
        if (RoleChecker.getRoleMode() != RoleChecker.RoleMode.ROLE_MODE) true
        else if (callSettings.isOutgoingBlackDangerRejected() ||
                 callSettings.isOutgoingBlackWarnRejected()
        ) {
            permissionManager.isCallRedirectionRoleHeld()
        } else true

    override fun complete() {
        AnalyticsEvent.Status_CallRedirection_After_Startup.log(
            if (permissionManager.isCallRedirectionRoleHeld()) "on" else "off"
        )

        activity.advance()
    }

    override fun skip() {
        AnalyticsEvent.Status_CallRedirection_After_Startup.log(
            if (permissionManager.isCallRedirectionRoleHeld()) "on" else "off"
        )

        val activity = activity

        AlertDialog.Builder(activity)
            .setTitle(R.string.spam_block_permission_fail_title)
            .setMessage(R.string.call_redirect_permission_fail_message)
            .setPositiveButton(
                R.string.call_redirect_permission_fail_positive,
                DialogClickListener(this, 1))
            .create()
            .show()
    }
}
