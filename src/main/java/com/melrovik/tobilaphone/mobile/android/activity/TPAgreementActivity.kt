/*
 * Shows the terms page in a web view with agree and disagree buttons, and keeps the agree button
 * disabled until the page finishes loading without an error. The activity supplies its layout,
 * view ids, address and web view client to BaseWebViewActivity2 through overrides. AgreementClient
 * is an inner class, so it shares hasError and agreeButton with the activity.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import app.inject.AppConfigHolder
import com.melrovik.tobilaphone.mobile.android.R
import app.dialogs.DialogActionListener
import app.ui.ActionClickListener

open class TPAgreementActivity : BaseWebViewActivity2() {
    override val requiresLicense: Boolean
        get() = false

    override val url: String
        get() {
            AppConfigHolder.config.versionName
            return "https://service.example/au/mobile/terms.html"
        }

    /**
     * Null until onCreate; AgreementClient dereferences it with !!, so page callbacks must not
     * arrive before onCreate.
     */
    private var agreeButton: Button? = null

    /**
     * Once set to true, this class never clears it, so a later finished load does not enable the
     * agree button.
     */
    private var hasError = false

    inner class AgreementClient : ProgressWebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // WebView also calls onPageFinished after a failed load, so this check keeps the
            // button disabled in that case.
            if (!hasError) {
                agreeButton!!.isEnabled = true
            }
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            hasError = true
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_tpagreement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        agreeButton = findViewById(R.id.agree_button)
        agreeButton!!.setOnClickListener(DialogActionListener(
            this,
            8
        ))
        // The button stays disabled until AgreementClient sees a load finish with no error.
        agreeButton!!.isEnabled = false

        val disagreeBtn = findViewById<Button>(R.id.disagree_button)
        disagreeBtn.setOnClickListener(ActionClickListener(
            this,
            8
        ))

        // 初期状態を変更
        findViewById<WebView>(R.id.webview).visibility = View.GONE
        findViewById<View>(R.id.error_view).visibility = View.GONE
        // The loading view is visible from the start, and the other two views stay hidden.
        findViewById<View>(R.id.loading_view).visibility = View.VISIBLE
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back finishes the screen on key-up, and returning true keeps that key-up from the
        // default handling.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Overrides the base offline handling, so an offline load leaves both the web view and the
     * error view hidden.
     */
    override fun showOfflineState() {
        val webView = findViewById<WebView>(R.id.webview)

        // エラー画面を表示しない
        findViewById<FrameLayout>(R.id.error_view).visibility = View.GONE
        webView.visibility = View.GONE
    }

    override val insetTargetId: Int
        get() = R.id.frame
    override val webViewId: Int
        get() = R.id.terms_webview

    /**
     * Returns a new client on each call.
     */
    override fun createWebViewClient(): WebViewClient {
        return AgreementClient()
    }

    fun onClick(v: View) {
        finish()
    }
}
