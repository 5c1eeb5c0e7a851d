/*
 * Request body pairing a provisional id and an id token with the API key; the default reads the
 * stored key anew for each instance.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager

import com.google.gson.annotations.SerializedName as JsonName

class AuIdCheckRequest (
        @JsonName("provisional_id") val tmpId: String,
        @JsonName("id_token") val token: String,
        @JsonName("id") val apiKey: String? = ApiKeyManager(0).getStoredApiKey()
)
