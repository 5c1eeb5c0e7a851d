/*
 * Runs once a user-status response arrives and ignores its body. It saves the request's license,
 * link, overlay and screening-role values, plus each permission entry, into preferences.
 */
package app.push

import com.melrovik.tobilaphone.mobile.android.http.apiModel.UpdateUserStatusRequest
import okhttp3.ResponseBody

/**
 * 保存上次上报的用户状态与权限
 */
class UserStatusUpdater(
    private val store: UserStatusSender,
    private val request: UpdateUserStatusRequest
) : Function1<ResponseBody, Unit> {
    override fun invoke(response: ResponseBody) {
        val preferences = store.preferences
        preferences.setInt(UserStatusSender.StatusKey.LAST_LICENSE, request.licenseStatus)
        preferences.setInt(UserStatusSender.StatusKey.LAST_PM_STAT, request.pmLinkStatus)
        preferences.setInt(UserStatusSender.StatusKey.LAST_OVER_PERM, request.overlay)
        preferences.setInt(UserStatusSender.StatusKey.LAST_CALL_SCREENING_ROLE, request.callScreeningRole)
        // Each entry opens and applies its own editor, so writes are queued one at a time; an
        // empty map adds nothing.
        for ((key, value) in request.permissions) {
            val editor = preferences.sharedPreferences.edit()
            editor.putInt(key, value)
            editor.apply()
        }
    }
}
