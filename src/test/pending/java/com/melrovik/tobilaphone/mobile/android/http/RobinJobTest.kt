package com.melrovik.tobilaphone.mobile.android.http

import android.app.Application
import app.http.HttpClientHolder
import com.melrovik.tobilaphone.mobile.android.http.apiModel.robin.UpdateAppUsagesRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Robin usage sync against the backend stand-in (waits for RobinApi and UpdateAppUsagesRequest to build). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RobinJobTest {
    @get:Rule val backend = BackendServerRule()

    @Test fun robinIssuesDeviceIdAndRejectsUnknownOnes() = runBlocking {
        val robin = HttpClientHolder.create(RobinApi::class.java)
        val deviceId = robin.createDeviceId("id-token", "app").body()!!.deviceId!!
        val ok = robin.updateAppUsages("id-token", "app", UpdateAppUsagesRequest.Builder().setDeviceId(deviceId).build())
        assertEquals("OK", ok.body()!!.result)

        val bad = robin.updateAppUsages("id-token", "app", UpdateAppUsagesRequest.Builder().setDeviceId("unknown").build())
        assertNull(bad.body()!!.result)
        assertTrue(bad.body()!!.errors!!.isInvalidDeviceId)
    }
}
