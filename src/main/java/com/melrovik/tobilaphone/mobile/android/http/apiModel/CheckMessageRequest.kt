/*
 * Body for the messages/check call, combining the message fields with the stored API key.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import androidx.annotation.Keep

import app.license.ApiKeyManager

import com.google.gson.annotations.SerializedName

@Keep
data class CheckMessageRequest(
    @SerializedName("sender") val from: String,
    @SerializedName("display_sender") val displaySender: String,
    @SerializedName("subject") val subject: String,
    @SerializedName("text") val body: String,
    @SerializedName("display_text") val displayBody: String,
    @SerializedName("timestamp") val timestamp: Long
) {
    /**
     * Read from ApiKeyManager once per instance. Because it sits outside the constructor, it is
     * left out of equals, hashCode and toString, and copy() reads it again. It is sent as "id".
     */
    val id = ApiKeyManager(0).getStoredApiKey()
}
