/*
 * Holds the fixed list of permissions the app can ask for, built once at class load. It also turns
 * a list of missing permissions into one runtime request, which covers a whole group from
 * PermissionManager rather than only the missing names.
 */
package com.melrovik.tobilaphone.mobile.android.permission;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PermissionRequester {
    public static final RequestablePermissionList requestablePermissions;

    static {
        RequestablePermissionList requestablePermissionList = new RequestablePermissionList();
        requestablePermissionList.add("android.permission.READ_PHONE_STATE");
        requestablePermissionList.add("android.permission.CALL_PHONE");
        requestablePermissionList.add("android.permission.READ_CALL_LOG");
        requestablePermissionList.add("android.permission.ANSWER_PHONE_CALLS");
        requestablePermissionList.add("android.permission.PROCESS_OUTGOING_CALLS");
        requestablePermissionList.add("android.permission.READ_CONTACTS");
        requestablePermissionList.add("android.permission.WRITE_CONTACTS");
        requestablePermissionList.add("android.permission.RECEIVE_SMS");
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is added only on
        // those devices.
        if (Build.VERSION.SDK_INT >= 33) {
            requestablePermissionList.add("android.permission.POST_NOTIFICATIONS");
        }
        if (RoleChecker.getRoleMode() == RoleChecker.RoleMode.ROLE_MODE) {
            requestablePermissionList.add("android.permission.WRITE_CALL_LOG");
        }
        requestablePermissions = requestablePermissionList;
    }

    /**
     * Only the first name that belongs to some group triggers a request, and the request sends
     * that group's full list; missing names in other groups wait for a later call. Example:
     * [READ_CONTACTS, RECEIVE_SMS] requests both contacts permissions and returns. Names that
     * belong to no group are skipped, and an empty list requests nothing.
     */
    public static void requestMissingPermissions(AppCompatActivity activity, ArrayList permissions) {
        if (permissions.size() < 1) {
            return;
        }
        Iterator it = permissions.iterator();
        while (it.hasNext()) {
            String permission = (String) it.next();
            for (PermissionManager.PermissionType permissionType : PermissionManager.PermissionType.values()) {
                if (permissionType.permissionGroup.permissions.contains(permission)) {
                    List list = permissionType.permissionGroup.permissions;
                    activity.requestPermissions((String[]) list.toArray(new String[list.size()]), 3720);
                    return;
                }
            }
        }
    }
}
