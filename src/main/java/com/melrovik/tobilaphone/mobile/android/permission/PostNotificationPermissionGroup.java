package com.melrovik.tobilaphone.mobile.android.permission;

import android.os.Build;

import java.util.ArrayList;

/**
 * Notification group. POST_NOTIFICATIONS exists from API 33; below that the group is empty and
 * always passes, as PermissionRequester only lists it from 33.
 */
public final class PostNotificationPermissionGroup extends PermissionGroup {
    public static final ArrayList postNotificationPermissions;

    static {
        ArrayList postNotificationPermissionList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 33) {
            postNotificationPermissionList.add("android.permission.POST_NOTIFICATIONS");
        }
        postNotificationPermissions = postNotificationPermissionList;
    }

    public PostNotificationPermissionGroup(ArrayList permissions) {
        super(permissions);
    }
}
