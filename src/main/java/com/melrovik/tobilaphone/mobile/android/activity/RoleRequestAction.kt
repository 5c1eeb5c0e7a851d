/*
 * Asks the system for the call redirection role when a dialog button is pressed, then closes the
 * settings activity's call redirection dialog.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.app.role.RoleManager
import android.os.Build
import androidx.fragment.app.FragmentActivity

class RoleRequestAction(
    val settingsActivity: SettingsActivity,
    val fragmentActivity: FragmentActivity
): () -> Unit {
    override fun invoke() {
        val permissionManager = settingsActivity.permissionManager
        // RoleManager exists only from Android Q onward; older versions skip the request and only
        // close the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = fragmentActivity.getSystemService(RoleManager::class.java)
            val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_REDIRECTION)
            fragmentActivity.startActivityForResult(intent, 3723)
        }
        // The double-bang operator throws if the dialog has already been cleared, so this action
        // must run only once per dialog.
        settingsActivity.callRedirectionDialog!!.dismiss()
        settingsActivity.callRedirectionDialog = null
    }
}
