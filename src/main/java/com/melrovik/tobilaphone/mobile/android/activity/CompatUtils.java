/*
 * Wraps two API level 29 calls, the call screening role check and the navigation bar contrast
 * switch; call them only on that level or later.
 */
package com.melrovik.tobilaphone.mobile.android.activity;

import android.app.role.RoleManager;
import android.view.Window;

public final class CompatUtils {
    public static boolean isCallScreeningRoleHeld(RoleManager roleManager) {
        return roleManager.isRoleHeld("android.app.role.CALL_SCREENING");
    }

    public static void disableNavigationBarContrast(Window window){
        window.setNavigationBarContrastEnforced(false);
    }
}
