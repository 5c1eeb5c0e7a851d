/*
 * Runs the two push workers directly with TestListenableWorkerBuilder, outside any WorkManager
 * queue, against the server BackendServerRule provides. PushOpenWorker must report an opened
 * message with its id and the stored API key, and it fails when given no input.
 * FcmDeviceTokenUpdateWorker must succeed while uploading nothing.
 */
package com.melrovik.tobilaphone.mobile.android.background

import android.app.Application
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.http.BackendServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The push workers against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushWorkersTest {
    /**
     * Set up before each test; its server records requests by name, and apiKey is the key it
     * stored.
     */
    @get:Rule val backend = BackendServerRule()

    @Test fun openedPushIsReportedAndAMissingIdFails() {
        val worker = TestListenableWorkerBuilder<PushOpenWorker>(AppContextHolder.context)
            .setInputData(workDataOf("message_id" to "m-1", "target_id" to "t-1")).build()
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())
        // The worker sends message_id to the server as notification_id.
        assertEquals("m-1", backend.server.records("push_open")[0].get("notification_id").asString)
        assertEquals(backend.apiKey, backend.server.records("push_open")[0].get("id").asString)
        val noId = TestListenableWorkerBuilder<PushOpenWorker>(AppContextHolder.context).build()
        // With no input data there is no message id, and the worker fails instead of sending.
        assertEquals(ListenableWorker.Result.failure(), noId.startWork().get())
    }

    @Test fun tokenUpdateSucceedsWhenNoTokenCanBeHad() {
        // Firebase is not set up here, so the token lookup fails; the worker still succeeds.
        val worker = TestListenableWorkerBuilder<FcmDeviceTokenUpdateWorker>(AppContextHolder.context).build()
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())
        // Nothing reaches the server when no token is available.
        assertTrue(backend.server.records("fcm_token").isEmpty())
    }
}
