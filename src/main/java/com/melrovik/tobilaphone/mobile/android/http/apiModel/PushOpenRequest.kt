package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager
import com.google.gson.annotations.SerializedName as JsonName

/** Body of fcm/notification/open: which notification was opened. */
class PushOpenRequest(
    @JsonName("notification_id") val notificationId: String,
    @JsonName("id") val apiKey: String? = ApiKeyManager(0).getStoredApiKey()
)
