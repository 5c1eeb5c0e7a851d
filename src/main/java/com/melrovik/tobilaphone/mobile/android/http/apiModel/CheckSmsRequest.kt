/*
 * Builds the nested body for the check_message call: top-level _version and app version, plus a
 * query object with sender, message texts, receiver id and the stored API key. Plain constructor
 * parameters are not serialized; only the properties built from them are.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import androidx.annotation.Keep

import app.license.ApiKeyManager

import com.google.gson.annotations.SerializedName

import app.inject.AppConfigHolder

@Keep
class CheckSmsRequest(mailerId: String, messageType: String,  from: String, subject: String?, body: String, displayBody: String, timestamp: Long) {
    @SerializedName("_version")
    val apiVersion = 1
    val app = mapOf("version" to AppConfigHolder.config.versionName)
    /**
     * displaySender reuses from. The millisecond timestamp is cut to whole seconds by integer
     * division, so 1234567 becomes 1234.
     */
    val query = Query(mailerId = mailerId, messageType = messageType, sender = from, displaySender = from, subject = subject, body = body, displayBody = displayBody, receivedSeconds = timestamp/1000)

    @Suppress("unused")
    class Query(
        mailerId: String,
        @SerializedName("message_type")
        val messageType: String,
        val sender: String,
        @SerializedName("display_sender")
        val displaySender: String?,
        val subject: String?,
        body: String,
        displayBody: String,
        @SerializedName("received")
        val receivedSeconds: Long
    ){
        @SerializedName("api_key")
        val id = ApiKeyManager(0).getStoredApiKey()
        // body and displayBody are nested under message as text and display_text, and mailerId is
        // nested under receiver_ids as mailer_id.
        val message = mapOf("text" to body, "display_text" to displayBody)
        @SerializedName("receiver_ids")
        val receiverIds = mapOf("mailer_id" to mailerId)
    }
}
