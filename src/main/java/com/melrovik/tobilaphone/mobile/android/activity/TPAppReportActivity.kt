/*
 * Shows the app-report web page under a toolbar with an up arrow. Reading url returns the page
 * address and also fills forbiddenUrl, thanksUrl and errorUrl, so those stay empty until url has
 * been read. onCreate replaces the base class's web view client with a ReportWebViewClient that
 * receives this activity. showAlert is static, so it can be called from outside this activity with
 * an instance.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.inject.AppConfigHolder
import com.melrovik.tobilaphone.mobile.android.R

class TPAppReportActivity : BaseWebViewActivity2() {
    override val requiresLicense: Boolean = true

    /**
     * Empty until the url getter runs, as are the next two fields.
     */
    var forbiddenUrl: String = ""
    var thanksUrl: String = ""
    var errorUrl: String = ""

    override val url: String
        get() {
            AppConfigHolder.config.versionName

            forbiddenUrl = "https://service.example/app/api/app-reports/forbidden"
            thanksUrl = "https://service.example/app/api/app-reports/thanks"
            errorUrl = "https://service.example/app/api/app-reports/error"
            return "https://service.example/app/api/app-reports"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.title_app_report)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        // webView must already be set by the base class's onCreate, or the !! throws.
        webView!!.webViewClient = ReportWebViewClient(this)
    }

    override val insetTargetId: Int
        get() = R.id.frame
    override val layoutId: Int
        get() = R.layout.activity_reports
    override val webViewId: Int
        get() = R.id.app_report_webview

    companion object {
        @JvmStatic
        fun showAlert(
            activity: TPAppReportActivity,
            title: Int,
            message: Int
        ) {
            // The dialog cannot be cancelled, so only its single button, labelled with the cancel
            // string, closes it.
            val dialog = AlertDialog.Builder(activity)
                    .setTitle(activity.resources.getString(title))
                    .setMessage(activity.resources.getString(message))
                    .setCancelable(false)
                    .setPositiveButton(
                        activity.resources.getString(R.string.cancel),
                        ActionDialogListener(
                            activity,
                            2
                        )
                    )
            dialog.show()
        }
    }
}
