/*
 * Defines the phone permission group and its two shared lists, between which PermissionManager
 * chooses by SDK level. The older list covers the call log, phone state, placing calls and
 * outgoing-call handling. The list for API 28 and later covers phone state, placing calls and
 * answering calls.
 */
package com.melrovik.tobilaphone.mobile.android.permission;

import java.util.ArrayList;

public final class PhonePermissionGroup extends PermissionGroup {
    public static final ArrayList callStatePermissions;
    public static final ArrayList callScreeningPermissions;

    static {
        ArrayList phoneStatePermissionList = new ArrayList<String>() {
        };
        phoneStatePermissionList.add("android.permission.READ_CALL_LOG");
        phoneStatePermissionList.add("android.permission.READ_PHONE_STATE");
        phoneStatePermissionList.add("android.permission.CALL_PHONE");
        phoneStatePermissionList.add("android.permission.PROCESS_OUTGOING_CALLS");
        callStatePermissions = phoneStatePermissionList;
        // Leaves out READ_CALL_LOG and PROCESS_OUTGOING_CALLS, which the call-log group holds
        // whenever this list is in use.
        ArrayList callScreeningPermissionList = new ArrayList<String>() {
        };
        callScreeningPermissionList.add("android.permission.READ_PHONE_STATE");
        callScreeningPermissionList.add("android.permission.CALL_PHONE");
        callScreeningPermissionList.add("android.permission.ANSWER_PHONE_CALLS");
        callScreeningPermissions = callScreeningPermissionList;
        // Built but never used.
        ArrayList phoneNumberPermissionList = new ArrayList<String>() {
            {
                add("android.permission.READ_PHONE_NUMBERS");
                add("android.permission.CALL_PHONE");
                add("android.permission.ANSWER_PHONE_CALLS");
            }
        };
    }

    /**
     * Each instance keeps the list it is given as is, so every user of that list shares the same
     * object.
     */
    public PhonePermissionGroup(ArrayList permissions) {
        super(permissions);
    }
}
