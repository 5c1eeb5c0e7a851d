package com.melrovik.tobilaphone.mobile.android.background

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.background.BackgroundWorkScheduler
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.http.BackendServerRule
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The daily chain behind the licence check, with the licence refused as it always is here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DailyChainTest {
    @get:Rule val backend = BackendServerRule()
    private val context: Context get() = AppContextHolder.context
    private val clock = TestScheduler()

    @Before fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The licence manager retries with growing delays; the test clock runs them at once.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After fun tearDown() = RxJavaPlugins.reset()

    @Test fun refusedLicenceKeepsTheChainOutAndItsCheckLeavesListeningOn() {
        // The chain is queued only with a paid or trial licence and an API key.
        BackgroundWorkScheduler.scheduleKeep(context)
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork("tbl_background").get().isEmpty())

        // The check itself: the sign-in fails, and a failed check succeeds without a notice.
        val future = TestListenableWorkerBuilder<LicenseCheckWorker>(context).build().startWork()
        val end = System.currentTimeMillis() + 20000
        while (!future.isDone && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            clock.advanceTimeBy(10, TimeUnit.SECONDS)
            Thread.sleep(20)
        }
        assertEquals(ListenableWorker.Result.success(), future.get(1, TimeUnit.SECONDS))
        assertTrue(shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
