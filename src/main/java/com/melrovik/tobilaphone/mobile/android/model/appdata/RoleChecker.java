/*
 * Reports whether the app holds the call-redirection or call-screening role and picks an operating
 * mode from the platform version. Each check returns false below API 29, where RoleManager does
 * not exist, before any system service is requested.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata;

import android.app.role.RoleManager;
import android.content.Context;
import android.os.Build;

import com.melrovik.tobilaphone.mobile.android.activity.CompatUtils;

import app.calls.AttributeMappers;

public final class RoleChecker {
    public final Context context;

    public enum RoleMode {
        LISTENER_MODE,
        ROLE_MODE
    }

    public RoleChecker(Context context) {
        this.context = context;
    }

    public final boolean isRoleHeld() {
        // RoleManager was added in API 29, so this guard must stay ahead of getSystemService.
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        RoleManager roleManager = this.context.getSystemService(RoleManager.class);
        // Both checks must pass, and the availability check runs first.
        return AttributeMappers.isCallRedirectionAvailable(roleManager) && roleManager.isRoleHeld(RoleManager.ROLE_CALL_REDIRECTION);
    }

    public final boolean isRoleHeldCompat() {
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        RoleManager roleManager = this.context.getSystemService(RoleManager.class);
        // Short-circuit evaluation means the compat helper is called only when the screening role
        // exists on the device.
        return roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING) && CompatUtils.isCallScreeningRoleHeld(roleManager);
    }

    // Role mode is only used above API level 35
    public static RoleMode getRoleMode() {
        int i = Build.VERSION.SDK_INT;
        if (i < 29) {
            return RoleMode.LISTENER_MODE;
        }
        // Levels 29 through 35 all return LISTENER_MODE. For example, 33 gives LISTENER_MODE,
        // while 36 takes the ROLE_MODE branch.
        if (i < 31) {
            return RoleMode.LISTENER_MODE;
        }
        return i > 35 ? RoleMode.ROLE_MODE : RoleMode.LISTENER_MODE;
    }
}
