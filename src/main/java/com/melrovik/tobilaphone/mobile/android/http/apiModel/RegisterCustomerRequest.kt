package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager
import com.google.gson.annotations.SerializedName as JsonName

/** Body of customers/register: the device's provisional id. */
class RegisterCustomerRequest(@JsonName("provisional_id") val tmpId: String = ApiKeyManager(0).getOrCreateTmpKey())
