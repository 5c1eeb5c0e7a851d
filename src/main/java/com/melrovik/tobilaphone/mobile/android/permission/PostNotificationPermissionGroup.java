package com.melrovik.tobilaphone.mobile.android.permission;

import android.os.Build;

import java.util.ArrayList;

/**
 * Notification group. POST_NOTIFICATIONS exists from API 33; below that the group is empty.
 */
public final class PostNotificationPermissionGroup extends PermissionGroup {
    public static final ArrayList postNotificationPermissions = new ArrayList();

    static {
        if (Build.VERSION.SDK_INT >= 33) {
            postNotificationPermissions.add("android.permission.POST_NOTIFICATIONS");
        }
    }

    public PostNotificationPermissionGroup(ArrayList permissions) {
        super(permissions);
    }
}
