package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName as JsonName

/** Answer of devices/auth: 1 when the device is licensed. */
class DevicesAuthResponse(@JsonName("active") val active: Int)
