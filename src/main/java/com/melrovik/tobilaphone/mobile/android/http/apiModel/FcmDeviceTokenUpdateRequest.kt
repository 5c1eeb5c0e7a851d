package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager
import com.google.gson.annotations.SerializedName as JsonName

/** Body of fcm/token/register: the device's FCM token. */
class FcmDeviceTokenUpdateRequest(
    @JsonName("token") val token: String,
    @JsonName("id") val apiKey: String? = ApiKeyManager(0).getStoredApiKey()
)
