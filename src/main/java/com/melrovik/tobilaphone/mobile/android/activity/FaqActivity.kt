/*
 * Shows the FAQ page through BaseWebViewActivity, which takes the config's FAQ URL and the layout,
 * inset target and web view ids from the overridden properties. onCreate only sets the toolbar
 * with an Up button and logs the screen view.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import app.analytics.AnalyticsEvent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.melrovik.tobilaphone.mobile.android.R
import app.inject.AppConfigHolder

/**
 * FAQのWebViewアクティビティ
 */
class FaqActivity : BaseWebViewActivity() {
	override val adEnabled = true

	override val url: String
		get() = AppConfigHolder.config.urlResolver.faq

	override val layoutId: Int
		get() = R.layout.activity_webview
	override val insetTargetId: Int
		get() = R.id.activity_webview
	override val webViewId: Int
		get() = R.id.web_view

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// ツールバー
		val toolbar = findViewById<Toolbar>(R.id.toolbar2)
		toolbar.setTitle(R.string.drawer_faq)
		setSupportActionBar(toolbar)
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)

		AnalyticsEvent.Screen_Web_Faq.log()
	}
}
