package com.melrovik.tobilaphone.mobile.android.permission;

import java.util.ArrayList;

/**
 * SMS group: the permission the junk-SMS check needs (the one PermissionRequester lists for SMS).
 */
public final class SmsPermissionGroup extends PermissionGroup {
    public static final ArrayList smsPermissions;

    static {
        ArrayList smsPermissionList = new ArrayList<String>();
        smsPermissionList.add("android.permission.RECEIVE_SMS");
        smsPermissions = smsPermissionList;
    }

    public SmsPermissionGroup(ArrayList permissions) {
        super(permissions);
    }
}
