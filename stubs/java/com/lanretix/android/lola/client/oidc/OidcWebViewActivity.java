/*
 * Stand-in for a screen of the vendor's LOLa OIDC client (the au ID sign-in service), which no
 * registry serves. It lets the app's OIDC code run; no sign-in succeeds through the LOLa stand-in.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the sign-in page in a WebView and hands the redirect back to OidcManager. */
public class OidcWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String startUrl = getIntent().getStringExtra("com.lanretix.android.lola.oidcWebViewStartUrl");
        String redirectUrl = getIntent().getStringExtra("com.lanretix.android.lola.oidcWebViewRedirectUrl");
        if (startUrl == null) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new OidcWebViewClient(this, redirectUrl));
        setContentView(webView);
        webView.loadUrl(startUrl);
    }

    /** A URL under the redirect prefix ends the sign-in; any other URL loads normally. */
    public static boolean handleUrlLoading(OidcWebViewActivity activity, String redirectPrefix, String url) {
        if (redirectPrefix == null || url == null || !url.startsWith(redirectPrefix)) {
            return false;
        }
        OidcManager.getInstance().finishAuthentication(Uri.parse(url));
        activity.finish();
        return true;
    }
}
