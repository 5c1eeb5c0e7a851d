/*
 * Carries one phone-state change over the event bus: its state, number, direction, time and an
 * optional screening callback.
 */
package com.melrovik.tobilaphone.mobile.android.phone;

import app.phone.PhoneNumber;

public final class CallEvent {
    public CallAction.CallDirection direction;
    public MyCallScreeningService.ScreeningCallback screeningCallback;
    public CallState state;
    public long timestamp;
    /**
     * The end events posted by the listener and the receiver leave this null.
     */
    public PhoneNumber phoneNumber = null;

    /**
     * Builds a start event. The timestamp stays 0 because this method never sets it.
     */
    public static CallEvent create(PhoneNumber phoneNumber, CallAction.CallDirection callDirection, MyCallScreeningService.ScreeningCallback screeningCallback) {
        CallEvent callEvent = new CallEvent();
        callEvent.state = CallState.start;
        callEvent.phoneNumber = phoneNumber;
        callEvent.direction = callDirection;
        callEvent.screeningCallback = screeningCallback;
        return callEvent;
    }

    public enum CallState {
        start,
        end,
        talkStart
    }
}
