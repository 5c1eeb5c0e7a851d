package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager
import com.google.gson.annotations.SerializedName

/** Body of notifications: the stored API key. */
class NewsRequest(@SerializedName("id") val apiKey: String? = ApiKeyManager(0).getStoredApiKey())
