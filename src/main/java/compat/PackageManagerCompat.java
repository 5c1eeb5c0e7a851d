/*
 * Looks up the package com.android.chrome with the caller's flags object; when that package is not
 * installed, NameNotFoundException passes straight to the caller.
 */
package compat;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Chrome's application info through the API 33 flags form. */
public final class PackageManagerCompat {
    private PackageManagerCompat() {
    }

    public static ApplicationInfo getApplicationInfo(PackageManager packageManager, PackageManager.ApplicationInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        return packageManager.getApplicationInfo("com.android.chrome", flags);
    }
}
