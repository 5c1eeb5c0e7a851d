package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager
import com.google.gson.annotations.SerializedName as JsonName

/** Body of mobile_info: the stored API key. */
class MobileInfoRequest(@JsonName("id") val apiKey: String? = ApiKeyManager(0).getStoredApiKey())
