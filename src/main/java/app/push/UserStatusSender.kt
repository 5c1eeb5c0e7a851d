/*
 * Gathers the licence state, +Message link state, overlay permission, call-screening role and the
 * grant state of every permission from PermissionManager into one UpdateUserStatusRequest, then
 * sends it. The returned Completable does nothing until it is subscribed. The call blocks the
 * subscribing thread, and afterwards the request and the server's response go together to
 * UserStatusUpdater.
 */
package app.push

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import app.http.HttpClientHolder
import app.inject.AppContextHolder
import app.license.ApiKeyManager
import app.license.LicenseState
import app.pelralio.PelraLioChecker
import com.melrovik.tobilaphone.mobile.android.http.apiModel.UpdateUserStatusRequest
import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager
import io.reactivex.Completable
import preferences.PreferenceEditor

/**
 * Sends the user's licence, +Message link, overlay permission, call-screening role and
 * permission states to subscriptions/condition/update; UserStatusUpdater stores what was sent.
 */
class UserStatusSender(val context: Context = AppContextHolder.context) {
    enum class StatusKey {
        LAST_LICENSE,
        LAST_PM_STAT,
        LAST_OVER_PERM,
        LAST_CALL_SCREENING_ROLE,
    }

    /** The last sent values: StatusKey entries, and each permission under its own name. */
    val preferences: PreferenceEditor = AppContextHolder.getPreferences("user_status")
    /**
     * A getter, so each read asks the licence service again for the current state.
     */
    val license: LicenseState get() = AppContextHolder.getLicenseService().currentState()
    val roleChecker = RoleChecker(context)
    /**
     * Builds a new PelraLioChecker on every read. Only the OK state counts as enabled.
     */
    val isPmLinkEnabled: Boolean
        get() = PelraLioChecker(context).resolveState() == PelraLioChecker.PelraLioState.OK

    fun isGranted(permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /**
     * blockingGet rethrows a failed request. The Completable then ends with that error, and
     * UserStatusUpdater never runs.
     */
    fun sendStatus(): Completable = Completable.fromAction {
        val apiKeyManager = ApiKeyManager(0)
        // The state is read once, so that licenseStatus and loginStatus come from the same value.
        val state = license
        // For example, a TrialState gives licenseStatus TRIAL and loginStatus LOGINED. Only
        // NoLoginState.NO_LOGIN gives NOT_LOGINED.
        val request = UpdateUserStatusRequest(
            id = apiKeyManager.getStoredApiKey(),
            tmpId = apiKeyManager.getOrCreateTmpKey(),
            licenseStatus = licenseStatusCode(state),
            pmLinkStatus = if (isPmLinkEnabled) UpdateUserStatusRequest.ENABLED else UpdateUserStatusRequest.DISABLED,
            permissions = PermissionManager.getAllPermissions().map { it as String }
                .associateWith { if (isGranted(it)) UpdateUserStatusRequest.ENABLED else UpdateUserStatusRequest.DISABLED },
            overlay = if (Settings.canDrawOverlays(context)) UpdateUserStatusRequest.ENABLED else UpdateUserStatusRequest.DISABLED,
            callScreeningRole = if (roleChecker.isRoleHeldCompat()) UpdateUserStatusRequest.ENABLED else UpdateUserStatusRequest.DISABLED,
            loginStatus = if (state == LicenseState.NoLoginState.NO_LOGIN) UpdateUserStatusRequest.NOT_LOGINED else UpdateUserStatusRequest.LOGINED,
        )
        val response = HttpClientHolder.get().updateUserStatus(request).blockingGet()
        // The updater receives the request itself, so it works from exactly the values that were
        // sent.
        UserStatusUpdater(this, request).invoke(response)
    }

    companion object {
        /**
         * Static for Java callers. Any state that is neither PaidState nor TrialState maps to
         * NO_LICENSE.
         */
        @JvmStatic
        fun licenseStatusCode(license: LicenseState): Int = when (license) {
            is LicenseState.PaidState -> UpdateUserStatusRequest.BASIL
            is LicenseState.TrialState -> UpdateUserStatusRequest.TRIAL
            else -> UpdateUserStatusRequest.NO_LICENSE
        }
    }
}
