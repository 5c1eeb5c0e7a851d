package com.melrovik.tobilaphone.mobile.android.phone

import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService
import androidx.annotation.RequiresApi
import app.phone.PhoneNumber
import org.greenrobot.eventbus.EventBus

/**
 * CallScreeningService exists only from API 24 onward.
 */
@RequiresApi(24)
class MyCallScreeningService :  CallScreeningService() {
    override fun onCreate() {
        super.onCreate()
        CallAction.register()
    }

    override fun onScreenCall(details: Call.Details) {
        // A withheld caller has no handle, so its number reads as "" and the chain marks it
        // anonymous.
        val number = details.handle?.schemeSpecificPart ?: ""
        val direction = if (Build.VERSION.SDK_INT >= 29 && details.callDirection == Call.Details.DIRECTION_OUTGOING) {
            CallAction.CallDirection.outgoingCall
        } else {
            CallAction.CallDirection.incomingCall
        }
        EventBus.getDefault().post(CallEvent.create(PhoneNumber(number), direction, ScreeningCallback(this, details)))
    }

    /**
     * The answer to the system for one screened call. It is given once: a reject, or an allow
     * when the call's steps end without one.
     */
    class ScreeningCallback(private val service: CallScreeningService, private val details: Call.Details) {
        var answered = false
            private set

        /** Rejects the call unless it was answered already; true when this rejected it. */
        @Synchronized
        fun tryReject(): Boolean {
            if (answered) return false
            answered = true
            service.respondToCall(details, CallResponse.Builder()
                    .setDisallowCall(true)
                    .setRejectCall(true)
                    .build())
            return true
        }

        /** Lets the call through unless it was answered already. */
        @Synchronized
        fun allow() {
            if (answered) return
            answered = true
            service.respondToCall(details, CallResponse.Builder().build())
        }
    }
}
