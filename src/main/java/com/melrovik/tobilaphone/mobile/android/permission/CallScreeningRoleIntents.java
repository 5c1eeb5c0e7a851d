/*
 * Builds the system intent that asks the user, through RoleManager, to grant this app the
 * call-screening role.
 */
package com.melrovik.tobilaphone.mobile.android.permission;

import android.app.role.RoleManager;
import android.content.Intent;

public final class CallScreeningRoleIntents {
    public static Intent createCallScreeningRoleIntent(RoleManager roleManager) {
        return roleManager.createRequestRoleIntent("android.app.role.CALL_SCREENING");
    }
}
