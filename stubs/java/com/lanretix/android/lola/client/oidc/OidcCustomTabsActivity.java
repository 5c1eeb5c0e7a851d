/*
 * Stand-in for a screen of the vendor's LOLa OIDC client (the au ID sign-in service), which no
 * registry serves. It lets the app's OIDC code run; no sign-in succeeds through the LOLa stand-in.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/** Opens the sign-in page in a Custom Tab; a finish request or a failed launch closes it. */
public class OidcCustomTabsActivity extends Activity {
    public boolean pendingConnection;
    public CustomTabsClient customTabsClient;
    public CustomTabsIntent.Builder intentBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("com.lanretix.android.lola.oidcCustomTabsFinish", false)) {
            finish();
            return;
        }
        String url = getIntent().getStringExtra("com.lanretix.android.lola.oidcAuthenticationUrl");
        pendingConnection = true;
        if (!CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", new CustomTabsConnection(this, url, this))) {
            onLaunchFailed();
        }
    }

    public void onLaunchFailed() {
        OidcManager.getInstance().lunchCustomTabsFailed();
        finish();
    }
}
