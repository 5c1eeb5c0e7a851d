package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager
import com.google.gson.annotations.SerializedName

/** Body of mobile_info: the stored API key. */
class MobileInfoRequest(@SerializedName("id") val apiKey: String? = ApiKeyManager(0).getStoredApiKey())
