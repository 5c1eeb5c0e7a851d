/*
 * A base activity that shows one web page in a WebView and falls back to an offline message when
 * it cannot load. Subclasses supply url and may swap the layout, the WebView id, the inset target
 * or the WebViewClient before onCreate uses them. onCreate builds the loading dialog first,
 * because ProgressWebViewClient shows it when a page starts and hides it when the page finishes.
 * Load errors clear canLoadUrl, and onCreate reads that flag together with network state to choose
 * between loading and the offline view.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.ui3.PhoneUtils
import app.useragent.UserAgent
import com.melrovik.tobilaphone.mobile.android.R

abstract class BaseWebViewActivity2 : BaseActivity() {

    /**
     * Created in onCreate; onDestroy and the client callbacks read it and assume onCreate has
     * already run.
     */
    lateinit var progressDialog: ProgressDialog
    var webView: WebView? = null
    /**
     * Set to false by any main-page, HTTP or SSL error reported to ProgressWebViewClient; onCreate
     * treats false like having no network.
     */
    var canLoadUrl: Boolean = true

    open val layoutId: Int
        get() = R.layout.activity_melrovik_web_layout

    open val webViewId: Int
        get() = R.id.twebview

    open val insetTargetId: Int
        get() = R.id.localsoftbar

    abstract val url: String

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.webview_loading_message))
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCanceledOnTouchOutside(false)
        }

        val webView: WebView = findViewById(webViewId)
        this.webView = webView
        webView.apply {
            // Passing true also clears disk-cached files, so each screen opens with a fresh copy
            // of the page.
            clearCache(true)
            webViewClient = createWebViewClient()
            settings.userAgentString = UserAgent.create()
            settings.javaScriptEnabled = true
        }
        // The offline path hides the WebView and shows offlineTextView; showOfflineState runs
        // first so subclasses can adjust the screen.
        if (PhoneUtils.isNetworkConnected(this).not() || canLoadUrl.not()) {
            showOfflineState()
            findViewById<TextView>(R.id.offlineTextView).apply {
                webView.visibility = View.GONE
                // The view is looked up in a layout that a subclass may replace, so a layout
                // without offlineTextView skips the text update.
                if (this != null) {
                    visibility = View.VISIBLE
                    // Only offline_layout2 uses the second title; every other layout gets the
                    // default one.
                    if (layoutId == R.layout.offline_layout2) {
                        setText(R.string.offline_title2)
                    } else {
                        setText(R.string.offline_title)
                    }
                }
            }

        } else {
            url
            webView.loadUrl(
                url
            )
        }

        val insetTarget: View? = findViewById(insetTargetId)
        // With no inset target view, system insets go to the root view as padding; otherwise the
        // target gets them as a margin.
        if (insetTarget == null) {
            webView.rootView.applySystemInset(InsetTarget.Padding)
        } else {
            insetTarget.applySystemInset(InsetTarget.Margin)
        }
    }

    final override fun onBackPressed() {
        val webView = webView
        if (webView == null) {
            super.onBackPressed()
            return
        }
        // Back steps through the WebView history first and leaves the activity only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    final override fun onDestroy() {
        webView?.clearCache(true)
        // Dismissing here keeps a dialog that is still showing from outliving the activity window.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super.onDestroy()
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar Up button closes the screen, skipping the web history.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    open fun createWebViewClient(): WebViewClient {
        return ProgressWebViewClient()
    }

    open fun showOfflineState() {
    }


    open inner class ProgressWebViewClient : WebViewClient() {

        open fun closeDialogue() {
            // Once the activity is finishing, the dialog is left to onDestroy.
            if (isFinishing) {
                return
            }

            if (!progressDialog.isShowing) {
                return
            }

            progressDialog.dismiss()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            closeDialogue()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Showing a dialog on a finishing activity could outlive its window, so page starts
            // are ignored then.
            if (isFinishing) {
                return
            }
            progressDialog.show()
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            canLoadUrl = false

        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            canLoadUrl = false

        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
            canLoadUrl = false
        }
    }
}
