package com.melrovik.tobilaphone.mobile.android

import android.telecom.Call
import android.telecom.CallScreeningService
import androidx.annotation.RequiresApi

/**
 * CallScreeningService exists only from API 24 onward.
 */
@RequiresApi(24)
class MyCallScreeningService :  CallScreeningService() {
    override fun onScreenCall(details: Call.Details) {
    }
}
