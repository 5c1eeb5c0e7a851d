/*
 * Defines the call-log permission group and two shared lists for it: an empty one, and one with
 * the read-call-log and outgoing-call permissions. PermissionManager picks one of the two by SDK
 * level.
 */
package com.melrovik.tobilaphone.mobile.android.permission;

import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker;

import java.util.ArrayList;

public final class CallLogPermissionGroup extends PermissionGroup {
    public static final ArrayList emptyPermissions = new ArrayList();
    public static final ArrayList callLogPermissions;

    static {
        ArrayList callLogPermissionList = new ArrayList<String>() {
        };
        callLogPermissionList.add("android.permission.READ_CALL_LOG");
        callLogPermissionList.add("android.permission.PROCESS_OUTGOING_CALLS");
        // The role mode is read once at class load, so whether the write permission is in the list
        // stays fixed for the process.
        if (RoleChecker.getRoleMode() == RoleChecker.RoleMode.ROLE_MODE) {
            callLogPermissionList.add("android.permission.WRITE_CALL_LOG");
        }
        callLogPermissions = callLogPermissionList;
    }

    public CallLogPermissionGroup(ArrayList permissions) {
        super(permissions);
    }
}
