package com.melrovik.tobilaphone.mobile.android.http.apiModel

import androidx.annotation.Keep

import app.license.ApiKeyManager

import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class CheckMessageRequest(
    @JsonName("sender") val from: String,
    @JsonName("display_sender") val displaySender: String,
    @JsonName("subject") val subject: String,
    @JsonName("text") val body: String,
    @JsonName("display_text") val displayBody: String,
    @JsonName("timestamp") val timestamp: Long
) {
    /**
     * Declared in the body, so it is serialized but left out of equals, hashCode and copy. It is
     * read at construction.
     */
    val id = ApiKeyManager(0).getStoredApiKey()
}
