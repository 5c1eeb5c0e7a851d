/*
 * Base web view screen that keeps pages of one site inside the WebView and hands other links to an
 * external app. onCreate installs UrlOverrideClient, and both shouldOverrideUrlLoading overloads
 * feed the same handleUrl.
 */
package com.melrovik.tobilaphone.mobile.android.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

public abstract class BaseWebViewActivity extends BaseWebViewActivity2 {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle instance){
        super.onCreate(instance);

        // setWebViewClient replaces any client set earlier, so every subclass gets this URL
        // routing.
        getWebView().setWebViewClient(new UrlOverrideClient());
    }

    public final class UrlOverrideClient extends WebViewClient {
        public static boolean handleUrl(WebView view, Uri uri){
            // Links outside the site are opened in an external app.
            String host = uri.getHost();
            // A null host, as in a mailto: URI, counts as outside. The site host or any subdomain
            // of it stays inside; the dot in the suffix check keeps out a longer name that merely
            // ends in the same letters.
            if (host == null || !(host.equals("vendor-site.example") || host.endsWith(".vendor-site.example"))){
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    view.getContext().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    // No app can open the link, so false lets the WebView load it itself.
                    return false;
                }
            }
            return false;
        }

        @RequiresApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest r){
            return handleUrl(view, r.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            return handleUrl(view, Uri.parse(url));
        }
    }

}
