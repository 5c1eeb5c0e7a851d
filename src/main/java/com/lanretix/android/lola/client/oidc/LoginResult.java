/*
 * Stand-in for part of the vendor's LOLa OIDC client (the au ID sign-in service), which no
 * registry serves. It lets the app's OIDC code run; no sign-in succeeds through the LOLa stand-in.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/** Opens a URL in a Custom Tab. */
public final class LoginResult {
    private LoginResult() {
    }

    /** False when no browser could show it. */
    public static boolean launch(String url, Activity activity, CustomTabsIntent.Builder builder) {
        try {
            builder.build().launchUrl(activity, Uri.parse(url));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
