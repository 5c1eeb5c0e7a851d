/*
 * Starts TPContactActivity and checks its WebView. It must load the contact URL from resources and
 * send a user agent built from the app version, OS release and device model. Links must load
 * inside the view. A back key with history must step back in the page instead of finishing the
 * activity.
 */
package com.melrovik.tobilaphone.mobile.android

import android.os.Build
import android.view.KeyEvent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TPContactActivityTest {

    @Test
    fun loadsTheContactPageAndBackStepsThroughItsHistory() {
        val activity = Robolectric.buildActivity(TPContactActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        val shadow = shadowOf(webView)

        assertEquals(activity.getString(R.string.au_tp_contact_url), shadow.lastLoadedUrl)
        assertEquals("TAU/4.3.1(Android:" + Build.VERSION.RELEASE + ";" + Build.MODEL + ")",
            webView.settings.userAgentString)
        // Links stay inside the page.
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(webView, "https://elsewhere.example/"))

        shadow.setCanGoBack(true)
        // The back key is consumed, so true is returned. With canGoBack true it calls goBack
        // exactly once and the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(activity.isFinishing)
    }
}
