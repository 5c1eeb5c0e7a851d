/*
 * A WebView client for the report screen that matches URLs exactly against three URLs held by
 * TPAppReportActivity. A finished thanks page or forbidden page opens a result alert, and a failed
 * main-frame request opens the caution alert. Navigation to any of the three URLs is stopped
 * before the WebView loads it.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melrovik.tobilaphone.mobile.android.R

class ReportWebViewClient(val activity: TPAppReportActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        // The comparison is exact string equality, so a URL with an extra query or fragment
        // matches neither branch.
        when (url) {
            activity.thanksUrl -> {
                TPAppReportActivity.showAlert(activity, R.string.report_thanks_title, R.string.report_thanks_success)
            }

            activity.forbiddenUrl -> {
                TPAppReportActivity.showAlert(activity, R.string.report_wait_title, R.string.report_caution)
            }
        }
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // This overload also fires for failed subresources, so only a failed main-frame request
        // shows the caution alert.
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            TPAppReportActivity.showAlert(activity, R.string.report_wait_title, R.string.report_caution)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request becomes the string "null", which falls through to the default handling.
        return when (request?.url.toString()) {
            // Returning true stops the WebView from loading these URLs itself.
            activity.thanksUrl, activity.forbiddenUrl, activity.errorUrl -> true
            else -> super.shouldOverrideUrlLoading(view, request)
        }
    }
}
