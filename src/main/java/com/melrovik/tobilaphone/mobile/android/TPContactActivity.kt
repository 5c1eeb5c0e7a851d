/*
 * Shows the contact page in a WebView. onCreate sets the layout, lets the view fit wide pages and
 * zoom, sets a user agent built from the config's version name and the device's Android release
 * and model, and loads a URL taken from resources. The back key walks the WebView history before
 * leaving the activity. The client returns false for every URL, so links open inside the view
 * rather than in another app.
 */
package com.melrovik.tobilaphone.mobile.android

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import app.inject.AppConfigHolder

open class TPContactActivity : Activity() {

  /**
   * Final, so subclasses of this open class cannot change the setup.
   */
  public final override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.layout_contact)

    val webView = findViewById<WebView>(R.id.webView)
    webView.webViewClient = ContactWebViewClient()
    webView.settings.useWideViewPort = true
    webView.settings.loadWithOverviewMode = true
    webView.settings.builtInZoomControls = true
    // For version "4.3.1" on Android 14 with model M, this gives "TAU/4.3.1(Android:14;M)";
    // AppConfigHolder.config must already be set, which AuApplication.onCreate does.
    webView.settings.userAgentString = StringBuilder()
        .append("TAU/")
        .append(AppConfigHolder.config.versionName)
        .append("(Android:")
        .append(Build.VERSION.RELEASE)
        .append(";")
        .append(Build.MODEL)
        .append(")")
        .toString()
    webView.loadUrl(resources.getString(R.string.au_tp_contact_url))
  }

  // 戻るボタンを押した際のイベント
  final override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {  
    val webView = findViewById<WebView>(R.id.webView)

    // 「BACK」キーを押して、かつ「WebView」に戻るページがある場合
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        webView.goBack(); // 戻る
        return true;
    }

    // 「BACK」以外のキーが押されたか、「WebView」に戻るページがない場合は
    // 通常通り処理する
    return super.onKeyDown(keyCode, event);
  }

  class ContactWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
      return false
    }
  }
}
