/*
 * Request body whose defaults are evaluated at each construction that omits them. customerCode
 * comes from Settings.Secure ANDROID_ID through AppContextHolder.context, so that context must be
 * usable by then. apiKey comes from the stored key, and either value may be null.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import android.provider.Settings
import app.license.ApiKeyManager
import com.google.gson.annotations.SerializedName as JsonName
import app.inject.AppContextHolder

class TrialRequest (
        @JsonName("customer_code") val customerCode: String? = Settings.Secure.getString(
                AppContextHolder.context.contentResolver,
                Settings.Secure.ANDROID_ID
        ),
        @JsonName("id") val apiKey: String? = ApiKeyManager(0).getStoredApiKey()
)
