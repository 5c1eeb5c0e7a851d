/*
 * Calls each licence, trial, purchase and account-check endpoint once and expects a refusal every
 * time. A refusal means zero remaining or expiry times, and every active, trialable or user flag
 * false. The rule starts the local server and fetches an API key before the test, so a refusal
 * here comes from the server's answers, not from a missing key.
 */
package com.melrovik.tobilaphone.mobile.android.http

import com.melrovik.tobilaphone.mobile.android.http.apiModel.AuIdCheckRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckGooglePurchaseRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckSubscriptionsRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterCustomerRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.TrialRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.RobolectricTestRunner

/** Licence, trial and purchase answers of the backend stand-in always refuse, even with a valid key. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenceRefusalTest {
    @get:Rule val backend = BackendServerRule()

    @Test fun everyLicenceTrialAndPurchaseAnswerRefuses() {
        val api = backend.api
        assertEquals(0L, api.registerCustomer(RegisterCustomerRequest()).blockingGet().remainMillis)
        assertEquals(0L, api.checkSubscription(CheckSubscriptionsRequest()).blockingGet().expirationDate)
        val trial = api.checkTrial(TrialRequest()).blockingGet()
        // A trial must be neither running nor offered; either flag being true fails the test.
        assertFalse(trial.isActive() || trial.isTrialable())
        assertEquals(0L, api.getTrialExpiry(TrialRequest()).blockingGet().remainMillis)
        // The purchase check is sent with the rule's real key and still comes back inactive.
        assertFalse(api.checkGooglePurchase(CheckGooglePurchaseRequest(backend.apiKey, "sig", "data")).blockingGet().isActive())
        val au = api.checkSpass(AuIdCheckRequest("tmp", "id-token")).blockingGet()
        // All three account states must be off at once.
        assertFalse(au.isSpassUser() || au.isBasilUser() || au.isBasilProcessing())
    }
}
