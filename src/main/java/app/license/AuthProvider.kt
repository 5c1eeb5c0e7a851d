package app.license

import android.app.Activity
import android.content.Context

interface AuthProvider {
    fun isEnabled(): Boolean

    /**
     * ManagerFactory treats resultCode 0 as success. Any other value, or a throw, counts as
     * failure.
     */
    fun initialize(context: Context): AuthEvent

    fun login(callback: LolaLoginCallback): AuthEvent

    fun authenticateWithUi(
        activity: Activity,
        mode: LoginRequester,
    ): AuthEvent

    fun register(register: MyListNumberUpdate): AuthEvent

    fun logout(): AuthEvent

    /**
     * May return null.
     */
    fun getSecureString(): SecureString?

    fun storeSecureString(value: String): AuthEvent
}
