/*
 * Runs the AppVersionCheck worker through the test WorkManager and expects it to end SUCCEEDED.
 * Because of the SynchronousExecutor, the work runs on the enqueuing thread. Once the enqueue
 * operation's result future returns, the stored work info already holds the final state.
 */
package com.melrovik.tobilaphone.mobile.android.background

import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppVersionCheckTest {
    @Test
    fun appVersionCheckRunsThroughWorkManagerAndSucceeds() {
        val context = RuntimeEnvironment.getApplication()
        // Has to come before WorkManager.getInstance, which then returns this test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        val request = OneTimeWorkRequestBuilder<AppVersionCheck>().build()
        val workManager = WorkManager.getInstance(context)
        // Blocks on the enqueue operation, by which point the synchronous executor has already run
        // the work.
        workManager.enqueue(request).result.get()
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get()!!.state)
    }
}
