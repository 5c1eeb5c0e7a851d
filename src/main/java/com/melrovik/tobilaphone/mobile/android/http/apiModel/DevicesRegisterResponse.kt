package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName as JsonName

/** Answer of devices/register: 1 when the device was registered to a licence. */
class DevicesRegisterResponse(@JsonName("result") val result: Int)
