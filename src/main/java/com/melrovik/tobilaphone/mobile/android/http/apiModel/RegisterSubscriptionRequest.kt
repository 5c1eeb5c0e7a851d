package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName as JsonName

/** Body of subscriptions/register: the customer key from customers/register. */
class RegisterSubscriptionRequest(@JsonName("customer_key") val customerKey: String)
