/*
 * Shows the privacy policy page in a web view under a toolbar with an up arrow, plus a button
 * handled by a NavigationClickListener. It logs a privacy-screen analytics event. The layout, view
 * ids and address are supplied to BaseWebViewActivity2 through property overrides, and a license
 * is required.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import app.analytics.AnalyticsEvent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.inject.AppConfigHolder
import com.melrovik.tobilaphone.mobile.android.R
import app.ui.NavigationClickListener

open class TPPrivacyPolicyActivity : BaseWebViewActivity2() {

    override val requiresLicense: Boolean
        get() = true

    override val url: String
        get() {
            AppConfigHolder.config.versionName
            return "https://service.example/au/mobile/privacy_abst.html"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.title_privacy)
        super.setSupportActionBar(toolbar)
        // The action bar was just set from the toolbar, so the !! holds here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val dialogButton = findViewById<Button>(R.id.dialog_button)
        // TPUseContractActivity builds the same listener with 6 instead of 5.
        dialogButton.setOnClickListener(NavigationClickListener(
            this,
            5
        ))

        // Logged on every onCreate, so a recreated activity, for example after rotation, logs the
        // event again.
        AnalyticsEvent.Screen_Privacy_Page.log()
    }

    override val layoutId: Int get() = R.layout.activity_tpprivacy_policy
    override val insetTargetId: Int get() = R.id.frame
    override val webViewId: Int get() = R.id.webview
}
