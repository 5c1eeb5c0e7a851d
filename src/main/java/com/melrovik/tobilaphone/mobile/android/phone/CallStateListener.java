/*
 * Turns legacy telephony call-state callbacks into CallEvents on the default EventBus, but only
 * while RoleChecker reports LISTENER_MODE. Ringing posts an incoming start event, off-hook posts a
 * talkStart event stamped with the current time, and idle posts an end event. Other states post
 * nothing.
 */
package com.melrovik.tobilaphone.mobile.android.phone;

import android.telephony.PhoneStateListener;

import app.phone.PhoneNumber;
import app.phone.model.NumberCarrier;
import app.ui3.CrashReporter;

import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker;

import org.greenrobot.eventbus.EventBus;

public final class CallStateListener extends PhoneStateListener {
    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Any other mode returns before anything is posted, so this listener and the ROLE_MODE
        // receiver never both report the same change.
        if (RoleChecker.getRoleMode() != RoleChecker.RoleMode.LISTENER_MODE) {
            return;
        }
        // A null number becomes "", so every event built here has a number.
        PhoneNumber phoneNumber = new PhoneNumber(incomingNumber != null ? incomingNumber : "", NumberCarrier.UNKNOWN);
        EventBus eventBus = EventBus.getDefault();
        // 0, 1 and 2 are TelephonyManager's IDLE, RINGING and OFFHOOK states, as the log lines
        // name them.
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    CrashReporter.logInfo("onCallStateChanged: CALL_STATE_OFFHOOK");
                    CallEvent.CallState callState = CallEvent.CallState.talkStart;
                    long currentTimeMillis = System.currentTimeMillis();
                    CallEvent callEvent = new CallEvent();
                    callEvent.state = callState;
                    callEvent.phoneNumber = phoneNumber;
                    callEvent.timestamp = currentTimeMillis;
                    eventBus.post(callEvent);
                    return;
                }
                return;
            }
            CrashReporter.logInfo("onCallStateChanged: CALL_STATE_RINGING");
            // A ringing call is always treated as incoming and carries no screening callback.
            eventBus.post(CallEvent.create(phoneNumber, CallAction.CallDirection.incomingCall, null));
            return;
        }
        CrashReporter.logInfo("onCallStateChanged: CALL_STATE_IDLE");
        CallEvent endEvent = new CallEvent();
        endEvent.state = CallEvent.CallState.end;
        eventBus.post(endEvent);
    }
}
