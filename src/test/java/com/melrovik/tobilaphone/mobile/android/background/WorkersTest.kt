/*
 * Runs the background chain's workers one at a time under Robolectric and checks what they change.
 * Before each test a test WorkManager with a synchronous executor is set up, and run builds a
 * single worker with no input and blocks on its result. Each test seeds rows or preferences
 * straight into the local stores first. Effects are then read from the shadowed
 * NotificationManager, from requests the server recorded, or by asking the server's yellow-page
 * search through backend.api which names it now knows.
 */
package com.melrovik.tobilaphone.mobile.android.background

import app.data2.LocalDataSource
import app.phone.PhoneNumber
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageRequest
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.PositiveFeedbackEntry
import com.melrovik.tobilaphone.mobile.android.model.PositiveFeedbackTable
import com.melrovik.tobilaphone.mobile.android.model.PositiveFeedbackUpdater
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.datastore.preferences.core.edit
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.background.robinDataStore
import app.inject.AppContextHolder
import app.notification.NotificationId
import com.github.gfx.android.orma.Inserter
import com.melrovik.tobilaphone.mobile.android.http.BackendServerRule
import com.melrovik.tobilaphone.mobile.android.model.CallLogEntry
import com.melrovik.tobilaphone.mobile.android.model.CallLogSchema
import com.melrovik.tobilaphone.mobile.android.model.appdata.PreferenceKeys
import com.melrovik.tobilaphone.mobile.android.model.appdata.RobinDeviceIdFlow
import com.melrovik.tobilaphone.mobile.android.model.appdata.SetIdToken
import com.melrovik.tobilaphone.mobile.android.model.appdata.SetRobinDeviceId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** The chain's other workers, each run behind the licence check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkersTest {
    @get:Rule val backend = BackendServerRule()
    private val context: Context get() = AppContextHolder.context

    /**
     * Runs before every test so that any worker reaching WorkManager finds the test instance.
     */
    @Before fun workManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /**
     * Builds one worker of type W with empty input and blocks until it finishes.
     */
    private inline fun <reified W : ListenableWorker> run(): ListenableWorker.Result =
        TestListenableWorkerBuilder<W>(context).build().startWork().get()

    /**
     * True while a notification is posted under the monthly report id.
     */
    private fun monthlyReportShown() = shadowOf(context.getSystemService(NotificationManager::class.java))
        .getNotification(NotificationId.SYSTEM_NOTIFICATION_MONTHLY_REPORT.id) != null

    @Test fun monthlyReportIsShownOncePerMonthForLastMonthsCalls() {
        // No calls last month: nothing shown, and this month counts as reported.
        assertEquals(ListenableWorker.Result.success(), run<MonthlyReportWorker>())
        assertTrue(!monthlyReportShown())
        // Day 15 of last month always exists and always falls inside last month, whatever today's
        // date is.
        val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1); set(Calendar.DAY_OF_MONTH, 15) }
        // CONFLICT_REPLACE overwrites any row with the same key instead of failing.
        Inserter(AppContextHolder.database.connection, CallLogSchema.INSTANCE, SQLiteDatabase.CONFLICT_REPLACE)
            .execute(CallLogEntry().apply { strippedNumber = "0312345678"; datetime = lastMonth.timeInMillis; created = datetime })
        run<MonthlyReportWorker>()
        // Still nothing, because the first run already marked this month as reported.
        assertTrue(!monthlyReportShown())
        // Resetting the last reported month to 0 lets the worker report again.
        com.melrovik.tobilaphone.mobile.android.model.appdata.AppState().prefs
            .setLong(com.melrovik.tobilaphone.mobile.android.model.appdata.AppState.AppStateKey.LAST_REPORTED_MONTH, 0L)
        run<MonthlyReportWorker>()
        assertTrue(monthlyReportShown())
    }

    @Test fun feedbackWorkerSendsRecentCallsAndSharedListEntries() {
        val now = System.currentTimeMillis()
        // The last success was one second ago, so only entries modified after that are sent.
        ConfigStore().prefs.setLong(ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, now - 1000)
        PositiveFeedbackUpdater(AppContextHolder.database.connection, PositiveFeedbackTable.INSTANCE).upsert(PositiveFeedbackEntry().apply {
            phoneNumber = "0455557003"; strippedNumber = "0455557003"; name = "Liked Shop"; callDate = now; modified = now })
        // Builds a yellow call record for 0455557004 under the wrong name.
        LocalDataSource().buildRecord(CallRecord(PhoneNumber("0455557004"), "Wrong Name", CallRecord.CallCategory.yellow), true).blockingGet()
        // A registered, allowed and sendable entry for the same number carries the right name.
        AppContextHolder.database.createSession().upsert(RegisterInfo().apply {
            inputNumber = "0455557004"; normalizedNumber = "0455557004"; name = "Right Name"; memo = ""
            setFlag(RegisterInfo.RegisterInfoFlag.allow); canBeSentToMelrovik = true; modified = now })

        assertEquals(ListenableWorker.Result.success(), run<SendFeedback>())
        val request = YellowPageRequest(PhoneNumber("0455557003")).apply { addPhoneNumber(PhoneNumber("0455557004")) }
        // The search returns names in request order, and the registered name is the one that
        // reached the server, not the call record's.
        assertEquals(listOf("Liked Shop", "Right Name"), backend.api.searchYellow(request).blockingGet().body()!!.resultList.map { it.name })
    }

    @Test fun robinSyncGetsADeviceIdAndUploadsUsage() = runBlocking {
        val keys = PreferenceKeys(context)
        // Without a stored id token there is nothing to sync.
        assertEquals(ListenableWorker.Result.success(), run<RobinWorker>())
        assertTrue(backend.server.records("app_usage").isEmpty())
        // SetIdToken is used as the edit transform that writes the id token.
        context.robinDataStore.edit(SetIdToken(keys, "id-token")::invoke)
        run<RobinWorker>()
        // The empty default is returned when no device id is stored.
        val deviceId = RobinDeviceIdFlow(context.robinDataStore.data, keys, "").first()
        assertTrue(deviceId!!.startsWith("d-"))
        assertEquals(deviceId, backend.server.records("app_usage")[0].get("deviceId").asString)
        // A device id the server refuses (RBN-ERROR-1006) is reset, so the next run gets a new one.
        context.robinDataStore.edit(SetRobinDeviceId(keys, "d-unknown")::invoke)
        run<RobinWorker>()
        // After the refusal the stored id is empty.
        assertEquals("", RobinDeviceIdFlow(context.robinDataStore.data, keys, "").first())
        run<RobinWorker>()
        val renewed = RobinDeviceIdFlow(context.robinDataStore.data, keys, "").first()!!
        // The new id also starts with "d-" but differs from the first one.
        assertTrue(renewed.startsWith("d-") && renewed != deviceId)
        assertEquals(2, backend.server.records("app_usage").size)
    }

    @Test fun feedbackSendsTheCallsStoredSinceTheLastRun() {
        // The last successful run is set one minute ago.
        val since = System.currentTimeMillis() - 60_000L
        com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore().prefs
            .setLong(com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, since)
        val inserter = Inserter(AppContextHolder.database.connection, PositiveFeedbackTable.INSTANCE, SQLiteDatabase.CONFLICT_REPLACE)
        // One entry is modified 1 ms after the last run and one exactly at it; only the later one
        // is sent, so the cutoff is strictly after.
        for ((number, modified) in listOf("0455551001" to since + 1, "0455551002" to since)) {
            inserter.execute(PositiveFeedbackEntry().apply {
                phoneNumber = number; strippedNumber = number; name = "Shop $number"; callDate = modified; this.modified = modified
            })
        }
        assertEquals(ListenableWorker.Result.success(), run<SendFeedback>())
        // Only the call stored after the last run was sent, so only it is now known to the server.
        val request = YellowPageRequest(PhoneNumber("0455551001")).apply { addPhoneNumber(PhoneNumber("0455551002")) }
        val names = backend.api.searchYellow(request).blockingGet().body()!!.resultList.map { it.name }
        // The number that was never sent comes back with an empty name.
        assertEquals(listOf("Shop 0455551001", ""), names)
    }

    @Test fun linkLogAndRoleChecksNeverFailTheChain() {
        assertEquals(ListenableWorker.Result.success(), run<PelraLioLinkServiceCheckWorker>())
        // Each of these workers returns success here.
        assertEquals(ListenableWorker.Result.success(), run<SendLog>())
        // Below API 36 calls are screened by listening, so the role check shows nothing.
        assertEquals(ListenableWorker.Result.success(), run<RoleCheckWorker>())
        // No notification is posted under the role id.
        assertNull(shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(NotificationId.ROLE_NOTIFICATION.id))
    }
}
