/*
 * Base for every permission group: it holds a list of permission names and checks each of them
 * against the app-wide context.
 */
package com.melrovik.tobilaphone.mobile.android.permission;

import androidx.core.content.ContextCompat;

import app.inject.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class PermissionGroup {
    public final ArrayList permissions;

    public PermissionGroup(ArrayList permissions) {
        this.permissions = permissions;
    }

    public boolean areAllGranted() {
        Iterator it = this.permissions.iterator();
        while (it.hasNext()) {
            // 0 is PackageManager.PERMISSION_GRANTED. The first permission that is not granted
            // returns false, and an empty list returns true.
            if (ContextCompat.checkSelfPermission(AppContextHolder.context, (String) it.next()) != 0) {
                return false;
            }
        }
        return true;
    }
}
