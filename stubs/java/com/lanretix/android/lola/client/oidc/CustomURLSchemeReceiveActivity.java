/*
 * Stand-in for a screen of the vendor's LOLa OIDC client (the au ID sign-in service), which no
 * registry serves. It lets the app's OIDC code run; no sign-in succeeds through the LOLa stand-in.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.os.Bundle;

/** Receives the sign-in redirect and hands it to OidcManager. */
public class CustomURLSchemeReceiveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OidcManager.getInstance().finishAuthentication(getIntent().getData());
        finish();
    }
}
