/*
 * Shows the open source license page in a web view. The address comes from a string resource and
 * the toolbar has a fixed title and an up button.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.melrovik.tobilaphone.mobile.android.R

class OpenSourceLicenseActivity : BaseWebViewActivity2() {
    /**
     * Always true. requiresLicense returns it, so this screen always requires a license.
     */
    val homeEnabled: Boolean = true
    override val url: String
        get() = getString(R.string.OpenSourceLicense)
    override val layoutId: Int
        get() = R.layout.activity_other_license
    override val insetTargetId: Int
        get() = R.id.root_view
    override val webViewId: Int
        get() = R.id.webview_license

    override fun requiresLicense(): Boolean = homeEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ActionBar.
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = "オープンソースライセンス"
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }
}
