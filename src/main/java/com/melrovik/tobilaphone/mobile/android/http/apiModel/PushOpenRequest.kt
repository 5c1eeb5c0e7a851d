package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager
import com.google.gson.annotations.SerializedName

/** Body of fcm/notification/open: which notification was opened. */
class PushOpenRequest(
    @SerializedName("notification_id") val notificationId: String,
    @SerializedName("id") val apiKey: String? = ApiKeyManager(0).getStoredApiKey()
)
