/*
 * Defines the contacts permission group with one shared list holding the read and write contacts
 * permissions. PermissionManager's CONTACTS entry uses this list, so that group counts as granted
 * only when both permissions are granted.
 */
package com.melrovik.tobilaphone.mobile.android.permission;

import java.util.ArrayList;

public final class ContactsPermissionGroup extends PermissionGroup {
    public static final ArrayList contactsPermissions;

    static {
        ArrayList contactsPermissionList = new ArrayList<String>() {
        };
        contactsPermissionList.add("android.permission.READ_CONTACTS");
        contactsPermissionList.add("android.permission.WRITE_CONTACTS");
        contactsPermissions = contactsPermissionList;
    }

    public ContactsPermissionGroup(ArrayList permissions) {
        super(permissions);
    }
}
