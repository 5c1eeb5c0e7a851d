/*
 * Declares what an authentication backend must offer: setup, sign-in, registration and sign-out,
 * plus keeping one secure string. Most calls report their outcome as a LolaClient.AuthEvent.
 */
package app.license

import android.app.Activity
import android.content.Context
import app.lola.auth.LolaClient

interface AuthProvider {
    fun isEnabled(): Boolean

    fun initialize(context: Context): LolaClient.AuthEvent

    fun login(callback: LolaLoginCallback): LolaClient.AuthEvent

    fun authenticateWithUi(
        activity: Activity,
        mode: LoginRequester,
    ): LolaClient.AuthEvent

    fun register(register: AuthCallbackImpl): LolaClient.AuthEvent

    fun logout(): LolaClient.AuthEvent

    fun getSecureString(): LolaClient.SecureStringResult?

    fun storeSecureString(value: String): LolaClient.AuthEvent
}
