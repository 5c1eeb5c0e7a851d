/*
 * Receives phone-state broadcasts and, only in ROLE_MODE while the role is held, posts an end
 * CallEvent to the default EventBus when the state extra is idle. Every other state is dropped.
 */
package com.melrovik.tobilaphone.mobile.android.phone;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker;

import org.greenrobot.eventbus.EventBus;

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint({"UnsafeProtectedBroadcastReceiver"})
    public final void onReceive(Context context, Intent intent) {
        RoleChecker roleChecker = new RoleChecker(context);
        if (RoleChecker.getRoleMode() != RoleChecker.RoleMode.ROLE_MODE || !roleChecker.isRoleHeldCompat()) {
            return;
        }
        String state = intent.getStringExtra("state");
        // TextUtils.equals accepts null, so a missing state extra just fails the match instead of
        // throwing.
        if (TextUtils.equals(TelephonyManager.EXTRA_STATE_IDLE, state)) {
            EventBus eventBus = EventBus.getDefault();
            // Like the listener's idle event, this end event carries no number and no timestamp.
            CallEvent callEvent = new CallEvent();
            callEvent.state = CallEvent.CallState.end;
            eventBus.post(callEvent);
        }
    }
}
