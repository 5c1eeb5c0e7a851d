/*
 * Runs each backend job of the app's HTTP client against the BackendServer that the rule starts on
 * loopback. Each test gets a newly started server loaded from the same data file, a host setting
 * pointing at it, and an API key fetched before the test body runs. Most calls go through
 * backend.api and block with blockingGet. The SMS and Robin clients come from HttpClientHolder and
 * reach the same host. Two tests stop the server partway through to show that an answer came from
 * local storage, not from the network.
 */
package com.melrovik.tobilaphone.mobile.android.http

import app.data2.LocalRepository
import app.http.HttpClientHolder
import app.inject.AppContextHolder
import app.license.ApiKeyManager
import com.google.gson.Gson
import com.melrovik.tobilaphone.mobile.android.http.apiModel.BlackListRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.BlackListResultRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckMessageRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckSmsRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.FcmDeviceTokenUpdateRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.PushOpenRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.SendCorrectionRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.UsageLogRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.UsageLogResponse
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowUpvoteRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.robin.UpdateAppUsagesRequest
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.UpsertWrapper
import com.melrovik.tobilaphone.mobile.android.model.YellowPageCacheEntry
import com.melrovik.tobilaphone.mobile.android.model.YellowPageCacheTable
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import com.melrovik.tobilaphone.mobile.android.phone.CallAction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.RobolectricTestRunner
import app.phone.PhoneNumber

/** Each job of the app's HTTP client against the backend stand-in over loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendJobsTest {
    /**
     * JUnit runs the rule's before and after around every test, so no server, key or recorded
     * request carries over from one test to the next.
     */
    @get:Rule val backend = BackendServerRule()

    @Test fun apiKeyIsRegisteredOnceAndKept() {
        assertTrue(backend.apiKey.length >= 3)
        // The rule has already fetched the key once, so the same value must now be held in
        // storage.
        assertEquals(backend.apiKey, ApiKeyManager(0).getStoredApiKey())
        backend.server.stop() // a stored key needs no server
        // With the server stopped, fetchApiKey can only succeed by returning the stored key. A
        // network call would fail, and blockingGet would rethrow that failure.
        assertEquals(backend.apiKey, ApiKeyManager(0).fetchApiKey().blockingGet())
    }

    @Test fun callerIdLookupNamesOnlyKnownNumbers() {
        val request = YellowPageRequest(PhoneNumber("0312345678"))
        request.addPhoneNumber(PhoneNumber("0399999999"))
        // One request carries two numbers, and the result list keeps the order in which they were
        // added.
        val results = backend.api.searchYellowIn(request).blockingGet().body()!!.resultList
        // A number the server does not know is not dropped; it comes back as an entry with an
        // empty name.
        assertEquals(listOf("Example Clinic", ""), results.map { it.name })
    }

    @Test fun cachedCallerIdAnswersForThirtyDaysThenTheServerIsAsked() {
        val number = "0455557001"
        // The upvote gives the server a name for the number, so a network lookup answers Server
        // Shop.
        backend.api.sendYellowUpvote(YellowUpvoteRequest(PhoneNumber(number), true, 0L, "Server Shop", 0L)).blockingGet()
        // A cache row for the same number with a different name, so the answer shows which source
        // was used.
        UpsertWrapper(AppContextHolder.database.connection, YellowPageCacheTable.INSTANCE, 2).upsert(YellowPageCacheEntry().apply {
            name = "Cached Shop"; displayNumber = number; strippedNumber = number; area = ""; inYellowPage = 1
            // Stamped 31 days before now: 31 × 24 × 60 × 60 × 1000 = 2 678 400 000 ms, one day
            // past a thirty-day window, so this row must not answer.
            cached = System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000
        })
        // lastElement waits for the last value that fetchWithCache emits and gives null if it
        // emits none. The ?. passes that null through, so an empty lookup fails the assert instead
        // of throwing.
        fun lookup() = LocalRepository().fetchWithCache(CallRecord(PhoneNumber(number), "", CallRecord.CallCategory.unknown),
            CallAction.CallDirection.incomingCall).lastElement().blockingGet()?.name
        // Server Shop, not Cached Shop, shows the stale row was skipped and the server was asked.
        assertEquals("Server Shop", lookup())
        backend.server.stop() // the fresh answer is cached now
        assertEquals("Server Shop", lookup())
    }

    @Test fun correctionsAndUpvotesFeedTheLookup() {
        val correction = SendCorrectionRequest()
        correction.feedback.number = "0312345678"
        correction.feedback.correct_name = "Renamed Clinic"
        // The correction renames a number that is already in the server data, and the upvote adds
        // a number that was not there before.
        backend.api.sendCorrecionRequest(correction).blockingGet()
        backend.api.sendYellowUpvote(YellowUpvoteRequest(PhoneNumber("0455556666"), true, 0L, "New Shop", 0L)).blockingGet()

        val request = YellowPageRequest(PhoneNumber("0312345678"))
        request.addPhoneNumber(PhoneNumber("0455556666"))
        // The search must show both feedback requests, with the results in request order.
        val names = backend.api.searchYellow(request).blockingGet().body()!!.resultList.map { it.name }
        assertEquals(listOf("Renamed Clinic", "New Shop"), names)
    }

    @Test fun blackListDiffFollowsTheStoredRevisionAndResultIsRecorded() {
        // The revision is stored before the request is built, so the download must reflect
        // revision 2: the body carries 0120333444 and leaves out 0501112222.
        ConfigStore().prefs.setLong(ConfigStore.ConfigKey.BLACK_REVISION, 2L)
        // string() reads the raw response text, so the checks below are plain substring tests.
        val body = backend.api.downloadBlackList(BlackListRequest(BlackListRequest.NO_LICENSE)).blockingGet().body()!!.string()
        assertTrue(body.contains("0120333444"))
        assertFalse(body.contains("0501112222"))

        val result = backend.api.sendDownloadResult(BlackListResultRequest(true, 3, 0)).blockingGet()
        // The server's time is in seconds, so it is compared with milliseconds divided by 1000.
        // For example, 5 000 ms becomes 5.
        assertTrue(result.nextAccessDatetime > System.currentTimeMillis() / 1000)
        // The first black_list_result the server recorded must carry status 0.
        assertEquals(0, backend.server.records("black_list_result")[0].get("status").asInt)
    }

    @Test fun usageLogsAreStored() {
        val request = UsageLogRequest(backend.apiKey)
        request.logValueList.add(UsageLogRequest.LogValue())
        request.numberOfCalls = 1
        // sendUsageLogs returns the raw body, so it is parsed here into UsageLogResponse with
        // Gson.
        val answer = Gson().fromJson(backend.api.sendUsageLogs(request).blockingGet().string(), UsageLogResponse::class.java)
        // pNumber must be 1, which matches both the single log entry and numberOfCalls.
        assertEquals(1, answer.pNumber)
        assertEquals(1, backend.server.records("usage_log").size)
    }

    @Test fun smsChecksJudgeByTheDangerList() {
        val sms = HttpClientHolder.getSmsApi()
        // Both text arguments get the same string, so the verdict cannot depend on which of the
        // two the server reads.
        fun check(text: String) = sms.checkSms(CheckSmsRequest("m1", "sms", "0311112222", null, text, text, 1700000000000L)).blockingGet().isDanger()
        assertTrue(check("Verify at bit.ly/abc"))
        assertFalse(check("See you at six"))
        // checkMessage is judged by sender. 0501112222 is on the danger list, so even a harmless
        // body is flagged.
        assertTrue(sms.checkMessage(CheckMessageRequest("0501112222", "0501112222", "", "hello", "hello", 0L)).blockingGet().isDanger())
    }

    @Test fun servicesStatusComesFromServerSettings() {
        val status = backend.api.getServicesStatus().blockingGet()
        // The two flags come out opposite. A client that defaulted both the same way, on or off,
        // would fail one of these asserts.
        assertTrue(status.spLinkResult.isEnabled())
        assertFalse(status.fpLinkResult.isEnabled())
    }

    @Test fun fcmTokenAndPushOpenAreRecorded() {
        backend.api.updateFcmDeviceToken(FcmDeviceTokenUpdateRequest("fcm-token-1")).blockingGet()
        backend.api.callbackServerPushOpen(PushOpenRequest("42")).blockingGet()
        // Each request is checked through what the server recorded, not through its response.
        assertEquals("fcm-token-1", backend.server.records("fcm_token")[0].get("token").asString)
        assertEquals("42", backend.server.records("push_open")[0].get("notification_id").asString)
    }

    /**
     * RobinApi calls return a Response directly, with no blockingGet, and are made inside
     * runBlocking.
     */
    @Test fun robinIssuesDeviceIdAndRejectsUnknownOnes() = runBlocking {
        val robin = HttpClientHolder.create(RobinApi::class.java)
        // The device id the server just issued is the one sent back in the first update.
        val deviceId = robin.createDeviceId("id-token", "app").body()!!.deviceId!!
        val ok = robin.updateAppUsages("id-token", "app", UpdateAppUsagesRequest.Builder().setDeviceId(deviceId).build())
        assertEquals("OK", ok.body()!!.result)

        val bad = robin.updateAppUsages("id-token", "app", UpdateAppUsagesRequest.Builder().setDeviceId("unknown").build())
        // An unknown id still gives a successful response with a body. The body has no result and
        // an errors object with isInvalidDeviceId set.
        assertNull(bad.body()!!.result)
        assertTrue(bad.body()!!.errors!!.isInvalidDeviceId)
    }
}
