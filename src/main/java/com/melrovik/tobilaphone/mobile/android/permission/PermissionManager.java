/*
 * Maps each permission category to one PermissionGroup, choosing the lists by SDK level when the
 * enum first loads. It offers static checks over those groups, plus instance checks for the
 * call-redirection and call-screening roles. The static checks read permissions through
 * AppContextHolder.context, while the role checks use the Context passed to the constructor.
 * PermissionRequester walks these same enum entries to decide which group to request.
 */
package com.melrovik.tobilaphone.mobile.android.permission;

import android.app.role.RoleManager;
import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.calls.AttributeMappers;
import app.inject.AppContextHolder;

import com.melrovik.tobilaphone.mobile.android.activity.CompatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PermissionManager {
    public final Context context;

    public enum PermissionType {
        /**
         * From API 28 the phone group no longer includes the call-log and outgoing-call
         * permissions, and the call-log group carries them instead. Below 28 the call-log group is
         * empty.
         */
        PHONE(new PhonePermissionGroup(Build.VERSION.SDK_INT >= 28 ? PhonePermissionGroup.callScreeningPermissions : PhonePermissionGroup.callStatePermissions)),
        CONTACTS(new ContactsPermissionGroup(ContactsPermissionGroup.contactsPermissions)),
        CALL_LOG(new CallLogPermissionGroup(Build.VERSION.SDK_INT < 28 ? CallLogPermissionGroup.emptyPermissions : CallLogPermissionGroup.callLogPermissions)),
        SMS(new SmsPermissionGroup(SmsPermissionGroup.smsPermissions)),
        POST_NOTIFICATION(new PostNotificationPermissionGroup(PostNotificationPermissionGroup.postNotificationPermissions));

        PermissionGroup permissionGroup;

        PermissionType(PermissionGroup permissionGroup) {
            this.permissionGroup = permissionGroup;
        }
    }

    public PermissionManager(Context context) {
        this.context = context;
    }

    /**
     * Appends every group's list in enum order and does not remove duplicate names.
     */
    public static ArrayList getAllPermissions() {
        ArrayList arrayList = new ArrayList();
        for (PermissionType permissionType : PermissionType.values()) {
            arrayList.addAll(permissionType.permissionGroup.permissions);
        }
        return arrayList;
    }

    /**
     * Stops at the first group that has any permission missing. An empty group passes.
     */
    public static boolean areAllGroupsGranted() {
        for (PermissionType permissionType : PermissionType.values()) {
            if (!permissionType.permissionGroup.areAllGranted()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPhoneGranted() {
        return PermissionType.PHONE.permissionGroup.areAllGranted();
    }

    public static boolean isPostNotificationGranted() {
        return PermissionType.POST_NOTIFICATION.permissionGroup.areAllGranted();
    }

    public static boolean isSmsGranted() {
        return PermissionType.SMS.permissionGroup.areAllGranted();
    }

    // True when every non-empty group has at least one granted permission.
    public static boolean hasGrantedPermissionInEachGroup() {
        List list;
        for (PermissionType permissionType : PermissionType.values()) {
            list = permissionType.permissionGroup.permissions;
            if (!list.isEmpty()) {
                Iterator it = list.iterator();
                String permission;
                // The do-while scans until it finds a granted permission, and reaching the end of
                // the list without one returns false at once. Example: CONTACTS with only
                // WRITE_CONTACTS granted passes, and CONTACTS with neither granted fails.
                do {
                    if (!it.hasNext()) {
                        return false;
                    }
                    permission = (String) it.next();
                } while (ContextCompat.checkSelfPermission(AppContextHolder.context, permission) != 0);
            }
        }
        return true;
    }

    public final boolean isCallRedirectionRoleHeld() {
        // RoleManager exists only from API 29, so older devices report that no role is held.
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        RoleManager roleManager = (RoleManager) this.context.getSystemService(RoleManager.class);
        // A role the device does not offer is reported as not held, without asking whether it is
        // held.
        if (!AttributeMappers.isCallRedirectionAvailable(roleManager)) {
            return false;
        }
        return roleManager.isRoleHeld(RoleManager.ROLE_CALL_REDIRECTION);
    }

    public final boolean isCallScreeningRoleHeld() {
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        RoleManager roleManager = (RoleManager) this.context.getSystemService(RoleManager.class);
        if (!roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {
            return false;
        }
        return CompatUtils.isCallScreeningRoleHeld(roleManager);
    }
}
