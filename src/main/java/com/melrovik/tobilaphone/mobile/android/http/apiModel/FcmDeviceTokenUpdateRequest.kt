package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager
import com.google.gson.annotations.SerializedName

/** Body of fcm/token/register: the device's FCM token. */
class FcmDeviceTokenUpdateRequest(
    @SerializedName("token") val token: String,
    @SerializedName("id") val apiKey: String? = ApiKeyManager(0).getStoredApiKey()
)
