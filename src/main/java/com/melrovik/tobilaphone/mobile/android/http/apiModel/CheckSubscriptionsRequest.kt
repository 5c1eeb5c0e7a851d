/*
 * Body holding only the API key, read from ApiKeyManager whenever the default argument is used.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager

import com.google.gson.annotations.SerializedName as JsonName

class CheckSubscriptionsRequest(@JsonName("id") val apiKey: String? = ApiKeyManager(0).getStoredApiKey())
