/*
 * Shows the terms page under a toolbar with an up arrow, plus a button handled by a
 * NavigationClickListener. It logs a terms-screen analytics event. Unlike TPAgreementActivity,
 * which loads the same address, it requires a license and has no agree or disagree buttons. The
 * layout, view ids and address are supplied to BaseWebViewActivity2 through overrides.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import app.analytics.AnalyticsEvent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.inject.AppConfigHolder
import com.melrovik.tobilaphone.mobile.android.R
import app.ui.NavigationClickListener

open class TPUseContractActivity : BaseWebViewActivity2() {

    override val requiresLicense: Boolean
        get() = true

    override val url: String
        get() {
            AppConfigHolder.config.versionName
            return "https://service.example/au/mobile/terms.html"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.title_contract)
        super.setSupportActionBar(toolbar)
        // The action bar was just set from the toolbar, so the !! holds here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val dialogButton = findViewById<Button>(R.id.terms_dialog_button)
        // TPPrivacyPolicyActivity builds the same listener with 5 instead of 6.
        dialogButton.setOnClickListener(NavigationClickListener(
            this,
            6
        ))

        // Logged on every onCreate, including when the activity is recreated.
        AnalyticsEvent.Screen_Terms_Page.log()
    }

    override val layoutId: Int get() = R.layout.activity_tpuse_contract
    override val insetTargetId: Int get() = R.id.frame
    override val webViewId: Int get() = R.id.terms_webview
}
