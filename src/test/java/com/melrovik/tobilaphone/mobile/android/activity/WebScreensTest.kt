/*
 * Checks under Robolectric that each web-backed screen loads its page, shows offline text without
 * a network, and that the report form reacts to its result pages. Each screen is built through
 * open, so the web view has already been asked to load by the time the test looks, and loaded
 * reads the last URL the shadowed web view received. The offline test clears the active network
 * before building the screen, so setup already sees no connection. The report test calls the
 * screen's web view client directly, as the web view would, and reads the resulting alerts through
 * ShadowDialog.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.melrovik.tobilaphone.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebScreensTest {

    /**
     * Robolectric's setup drives the activity through create, start, resume and visible and
     * returns the live instance; the bound on T lets callers read webView.
     */
    private fun <T : BaseWebViewActivity2> open(type: Class<T>): T =
        Robolectric.buildActivity(type).setup().get()

    /**
     * Null when the web view was never asked to load anything, which the offline test relies on.
     */
    private fun loaded(activity: BaseWebViewActivity2) = shadowOf(activity.webView).lastLoadedUrl

    @Test
    fun eachScreenLoadsItsPage() {
        assertEquals("https://service.example/au/mobile/terms.html", loaded(open(TPUseContractActivity::class.java)))
        assertEquals("https://service.example/au/mobile/privacy_abst.html", loaded(open(TPPrivacyPolicyActivity::class.java)))
        assertEquals("https://guide.example/mobile/guide/2.0.0/", loaded(open(TPWebHelpActivity::class.java)))
        val licences = open(OpenSourceLicenseActivity::class.java)
        assertEquals(licences.getString(R.string.OpenSourceLicense), loaded(licences))
        // Only the prefix of the user-agent string is fixed, so only the prefix is compared.
        assertTrue(licences.webView!!.settings.userAgentString.startsWith("TAU/4.3.1(Android:"))

        // The terms page's button leaves it.
        val terms = open(TPUseContractActivity::class.java)
        terms.findViewById<View>(R.id.terms_dialog_button).performClick()
        // Checked straight after the click with no looper idle.
        assertTrue(terms.isFinishing)

        val questionnaire = open(TPWebQuestionnaireActivity::class.java)
        // This screen's address comes from a string resource rather than a literal.
        assertEquals(questionnaire.getString(R.string.questionnaire_url), loaded(questionnaire))
    }

    @Test
    fun withoutNetworkTheOfflineTextShowsInsteadOfThePage() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline to any code that asks
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val questionnaire = open(TPWebQuestionnaireActivity::class.java)
        // Null means no load was requested at all, not that a load failed.
        assertNull(loaded(questionnaire))
        assertEquals(View.GONE, questionnaire.webView!!.visibility)
        val offline = questionnaire.findViewById<android.widget.TextView>(R.id.offlineTextView)
        assertEquals(View.VISIBLE, offline.visibility)
        assertEquals(questionnaire.getString(R.string.offline_title), offline.text.toString())
    }

    @Test
    fun reportFormAlertsOnItsThanksForbiddenAndErrorPages() {
        val report = open(TPAppReportActivity::class.java)
        val webView = report.webView!!
        assertEquals("https://service.example/app/api/app-reports", loaded(report))
        // The client the activity installed; calling its methods directly replaces real
        // navigation.
        val client = shadowOf(webView).webViewClient

        // A finished load of the thanks page opens an alert, and getLatestDialog returns the most
        // recently shown dialog.
        client.onPageFinished(webView, "https://service.example/app/api/app-reports/thanks")
        val thanks = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(report.getString(R.string.report_thanks_success),
            thanks.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())

        client.onPageFinished(webView, "https://service.example/app/api/app-reports/forbidden")
        val caution = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(report.getString(R.string.report_caution),
            caution.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())

        // The form's own result pages are not loaded in the view; other pages are.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://service.example/app/api/app-reports/error")))
        // False means the web view loads the page itself; adding a query string to the form's own
        // address does not make it one of the result pages.
        assertEquals(false, client.shouldOverrideUrlLoading(webView, request("https://service.example/app/api/app-reports?page=2")))

        // The alert's button closes the form.
        caution.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Part of a dialog button's click handling is posted to the main looper, so pending work
        // runs before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(report.isFinishing)
    }

    /**
     * A minimal request for calling shouldOverrideUrlLoading by hand: a main-frame GET with a user
     * gesture, no redirect and no headers.
     */
    private fun request(url: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
