package com.melrovik.tobilaphone.mobile.android.permission;

import java.util.ArrayList;

/**
 * SMS group: receiving messages, as PermissionRequester requests it.
 */
public final class SmsPermissionGroup extends PermissionGroup {
    public static final ArrayList smsPermissions = new ArrayList();

    static {
        smsPermissions.add("android.permission.RECEIVE_SMS");
    }

    public SmsPermissionGroup(ArrayList permissions) {
        super(permissions);
    }
}
