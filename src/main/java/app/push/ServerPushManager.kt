package app.push

import app.http.HttpClientHolder
import app.inject.AppContextHolder
import com.google.firebase.iid.FirebaseInstanceId
import com.google.android.gms.tasks.Tasks
import com.melrovik.tobilaphone.mobile.android.http.LicenseApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.DevicesRegisterRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.DevicesRegisterResponse
import com.melrovik.tobilaphone.mobile.android.http.apiModel.FcmDeviceTokenUpdateRequest
import io.reactivex.Maybe
import io.reactivex.Single
import preferences.PreferenceEditor

/**
 * Keeps the server's copy of this device's FCM token: the token is sent to fcm/token/register
 * and the last one sent is kept, so an unchanged token is not sent again. Also links this device
 * to the licence through devices/register.
 */
class ServerPushManager {
    enum class PrefKey {
        LAST_TOKEN,
        IS_LINKED,
    }

    val logger: PreferenceEditor = AppContextHolder.getPreferences("server_push")

    /** Sends [token] and stores it as the last sent one; emits the token. */
    fun syncToken(token: String): Single<String> =
        Single.fromCallable {
            HttpClientHolder.get().updateFcmDeviceToken(FcmDeviceTokenUpdateRequest(token)).blockingGet()
            logger.putString(PrefKey.LAST_TOKEN, token)
            token
        }

    /** The current FCM token, sent when it differs from the last one sent; empty when unchanged. */
    fun updateDeviceToken(): Maybe<String> =
        Single.fromCallable { currentToken() }
            .flatMapMaybe { token ->
                if (token == logger.getString(PrefKey.LAST_TOKEN)) Maybe.empty() else syncToken(token).toMaybe()
            }

    /**
     * Registers this device under the stored API key (devices/register) and stores in IS_LINKED
     * whether the server linked it to a licence; emits the server's answer.
     */
    fun registerDevice(): io.reactivex.rxjava3.core.Maybe<DevicesRegisterResponse> =
        HttpClientHolder.create(LicenseApi::class.java).registerDevice(DevicesRegisterRequest())
            .doOnSuccess { logger.putBoolean(PrefKey.IS_LINKED, it.result == 1) }
            .toMaybe()

    private fun currentToken(): String =
        Tasks.await(FirebaseInstanceId.getInstance().instanceId).token
}
