package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName as JsonName

/** Answer of customers/register: the customer key and the trial time granted, in milliseconds. */
class RegisterCustomerResponse(
    @JsonName("customer_key") val customerKey: String,
    @JsonName("remain_millis") val remainMillis: Long
)
