package com.melrovik.tobilaphone.mobile.android.activity

import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.dialogs.DialogActionListener
import app.inject.AppConfigHolder
import com.melrovik.tobilaphone.mobile.android.R

class AgreementUserDataUsageActivity : BaseWebViewActivity2() {
  var hasReceivedError = false

  lateinit var acceptButton: Button
  lateinit var declineButton: Button
  lateinit var continueButton: Button

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    savedInstanceState?.let { webView?.restoreState(it) }

    // Both buttons stay hidden until the agreement page has finished loading.
    acceptButton = findViewById(R.id.accept_button)
    // Accepting returns RESULT_OK to the startup step; declining only closes the screen.
    acceptButton.setOnClickListener(DialogActionListener(this, 5))
    acceptButton.visibility = View.GONE
    declineButton = findViewById(R.id.decline_button)
    declineButton.setOnClickListener { onClick(it) }
    declineButton.visibility = View.GONE
    continueButton = findViewById(R.id.continue_button)
    continueButton.visibility = View.GONE

    val scrollBar = findViewById<View>(R.id.scroll_bar)
    scrollBar.visibility = View.VISIBLE

    // Logged on every onCreate, so again after the activity is recreated.
    EventLogger.logEvent(AnalyticsEvent.Screen_Term)
  }

  override fun dispatchKeyEvent(event: KeyEvent?) : Boolean{
    // Swallowing the BACK up event stops the default back handling that runs on key up; the down
    // event still reaches onKeyDown. A null event throws here.
    if (event!!.action == KeyEvent.ACTION_UP &&event!!.keyCode == KeyEvent.KEYCODE_BACK) {
           return true
        }
        return super.dispatchKeyEvent(event)
       }

  override val requiresLicense: Boolean
    get() = false

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back walks the page history first and closes the screen only when there is none left.
      if (webView?.canGoBack() == true) {
        webView?.goBack()
      } else {
        finish()
      }
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  public override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    webView?.saveState(outState)
    super.onSaveInstanceState(outState, outPersistentState)
  }

  override val layoutId get() = R.layout.activity_agreement_usage_user_data

  override val webViewId get() = R.id.agreement_user_data_usage_web_view

  override val url : String get() {
    // Reading the configuration fails early when it has not been set up yet
    AppConfigHolder.config.preferences
    AppConfigHolder.config.preferences
    return "https://userdata.example/mobile/user_data_usage/3.0.2/"
  }

  /** The back link on the page hides the app bar (ContentClickListener kind 3). */
  fun hideAppBar() {
    supportActionBar?.hide()
  }

  override fun createWebViewClient() = PageWebViewClient()

  inner class PageWebViewClient : ProgressWebViewClient() {
    val activity: AgreementUserDataUsageActivity get() = this@AgreementUserDataUsageActivity

    override fun onPageFinished(view: WebView?, url: String?) {
      super.onPageFinished(view, url)

      // The flag is never reset, so after one load error the buttons stay as they are for this
      // activity.
      if (hasReceivedError) return

      // Exact string match, so only the agreement page itself shows accept and decline; any page
      // reached by a link shows Continue instead.
      if (url == this@AgreementUserDataUsageActivity.url) {
        acceptButton.visibility = View.VISIBLE
        declineButton.visibility = View.VISIBLE
        continueButton.visibility = View.GONE
      } else {
        acceptButton.visibility = View.GONE
        declineButton.visibility = View.GONE
        continueButton.isEnabled = true
        continueButton.visibility = View.VISIBLE
        // Continue reloads the agreement page, which brings accept and decline back.
        continueButton.setOnClickListener { view?.loadUrl(this@AgreementUserDataUsageActivity.url) }
      }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
      super.onReceivedError(view, errorCode, description, failingUrl)
      hasReceivedError = true
    }
  }

  override val insetTargetId get() = R.id.container_layout

  /**
   * Declining just closes the screen (RESULT_CANCELED).
   */
  fun onClick(@Suppress("UNUSED_PARAMETER") v: View) {
    finish()
  }
}
