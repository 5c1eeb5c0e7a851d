/*
 * Web help screen. It gives BaseWebViewActivity2 its layout, web view, inset target and a fixed
 * guide address, and requires a licence. On creation it sets up a toolbar with an up button and
 * logs a screen event.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsEvent
import com.melrovik.tobilaphone.mobile.android.AppConfig
import com.melrovik.tobilaphone.mobile.android.R
import app.inject.AppConfigHolder
import app.prefs.PreferenceStore

class TPWebHelpActivity : BaseWebViewActivity2() {
    override val webViewId: Int get() {
        return R.id.webView
    }

    override val insetTargetId: Int get() {
        return R.id.mainLinear
    }

    override val layoutId: Int get() {
        return R.layout.activity_tp_web_help
    }

    override val url: String get() {
        val appConfig: AppConfig = AppConfigHolder.config
        val preferences: PreferenceStore = appConfig.preferences
        // The version path segment is a constant string, so the address does not change with
        // stored settings.
        return "https://guide.example/mobile/guide/" + "2.0.0" + "/"
    }

    override fun requiresLicense(): Boolean {
        return true
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.txt_app_web_help)
        setSupportActionBar(toolbar)
        // supportActionBar is non-null here because setSupportActionBar was just called.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        AnalyticsEvent.Screen_Wep_help.log()
    }
}
