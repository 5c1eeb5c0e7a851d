package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName as JsonName

/** Answer of trials/get: the trial time left, in milliseconds. */
class GetTrialExpiryResponse(@JsonName("remain_millis") val remainMillis: Long)
