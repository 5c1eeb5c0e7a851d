/*
 * Body for customers/info, combining the stored API key with the customer key from app
 * preferences. Both values are read when the instance is built.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager

import com.google.gson.annotations.SerializedName as JsonName

import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState

/**
 * Both sources can be passed in; by default each request creates fresh instances.
 */
class CustomersInfoRequest(apiKey: ApiKeyManager = ApiKeyManager(0), userStatus: AppState = AppState()){
    /**
     * An empty stored key is sent as null rather than an empty string; a non-empty key is sent as
     * "id".
     */
    val id = if (apiKey.getStoredApiKey().isEmpty()) null else apiKey.getStoredApiKey()
    @JsonName("customer_key")
    val customerCode: String = userStatus.prefs.getString(AppState.AppStateKey.CUSTOMER_KEY)
}
