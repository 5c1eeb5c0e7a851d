package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName as JsonName

/** Answer of customers/info: 1 when the customer holds a licence. */
class CustomersInfoResponse(@JsonName("active") val active: Int)
