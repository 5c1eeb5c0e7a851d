/*
 * Gson maps the JSON field api_key onto apiKey in this single-field response model.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName as JsonName

data class RegisterSubscriptionsResponse(
    @JsonName("api_key") val apiKey: String,
)
