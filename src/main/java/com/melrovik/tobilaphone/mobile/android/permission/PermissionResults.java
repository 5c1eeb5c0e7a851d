/*
 * Turns the parallel arrays from a permission-result callback into a name-to-result map and a list
 * of denied names, and keeps the request code.
 */
package com.melrovik.tobilaphone.mobile.android.permission;

import java.util.ArrayList;
import java.util.HashMap;

public final class PermissionResults {
    public final HashMap resultsByName = new HashMap();
    public final ArrayList deniedPermissions = new ArrayList();
    public final int requestCode;

    public PermissionResults(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        // grantResults must be at least as long as permissions, or the indexing throws. A nonzero
        // result counts as denied, and a repeated name keeps only its last result in the map.
        for (int index = 0; index < permissions.length; index++) {
            String permission = permissions[index];
            int result = grantResults[index];
            this.resultsByName.put(permission, Integer.valueOf(result));
            if (result != 0) {
                this.deniedPermissions.add(permission);
            }
        }
    }
}
