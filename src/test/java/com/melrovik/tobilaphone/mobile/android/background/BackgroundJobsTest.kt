/*
 * Exercises the background workers, push handling and the package-replaced and boot receiver under
 * Robolectric. BackendServerRule supplies the server the code talks to and records each request by
 * name. Workers run either one at a time through run, outside any queue, or through the test
 * WorkManager that workManager sets up before each test. Results are read from the shadowed
 * NotificationManager through title, from the app's preference stores and database, and from the
 * server's recorded requests. Some effects happen off the test thread, so those checks poll with a
 * five-second cap instead of asserting at once.
 */
package com.melrovik.tobilaphone.mobile.android.background

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.workDataOf
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.inject.AppContextHolder
import app.license.ApiKeyManager
import app.notification.NotificationId
import app.push.UserStatusSender
import com.google.firebase.messaging.RemoteMessage
import com.github.gfx.android.orma.Inserter
import com.melrovik.tobilaphone.mobile.android.http.BackendServerRule
import com.melrovik.tobilaphone.mobile.android.model.NewsItem
import com.melrovik.tobilaphone.mobile.android.model.NewsItemTable
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import com.melrovik.tobilaphone.mobile.android.notification.ScheduledNotification
import com.melrovik.tobilaphone.mobile.android.notification.push.FcmService
import com.melrovik.tobilaphone.mobile.android.service.OsEventReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNotificationManager

/** The background workers, pushes and the boot/update receiver, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundJobsTest {
    /**
     * A JUnit rule, so it is set up before each test and torn down after it; tests read its
     * recorded requests and its apiKey.
     */
    @get:Rule val backend = BackendServerRule()
    /**
     * A getter, so every access reads whatever context AppContextHolder holds at that moment.
     */
    private val context: Context get() = AppContextHolder.context
    private val notifications: ShadowNotificationManager
        get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    /**
     * Runs before every test so that workers and schedulers calling WorkManager find a test
     * instance with a synchronous executor.
     */
    @Before fun workManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /**
     * Builds one worker of type W with the pairs as its input data and blocks until its result
     * future completes; workDataOf rejects values of types that Data cannot hold.
     */
    private inline fun <reified W : ListenableWorker> run(vararg input: Pair<String, Any?>): ListenableWorker.Result =
        TestListenableWorkerBuilder<W>(context).setInputData(workDataOf(*input)).build().startWork().get()

    /**
     * Null when nothing is posted under that id or the notification has no title; "android.title"
     * is the key behind Notification.EXTRA_TITLE.
     */
    private fun title(id: Int): String? = notifications.getNotification(id)?.extras?.getCharSequence("android.title")?.toString()

    /**
     * Stores agreed version 1, which is the state the reminder checks treat as agreed.
     */
    private fun agree() = AppState().prefs.setLong(AppState.AppStateKey.AGREED_VERSION, 1L)

    @Test fun blackListUpdateStoresTheDiffReportsItAndSetsTheNextRun() {
        assertEquals(ListenableWorker.Result.success(), run<BlackListUpdate>())
        // Counts rows with a raw query; use closes the cursor once the count is read.
        val rows = AppContextHolder.database.connection.rawQuery("SELECT callerid FROM callerids_3rd").use { it.count }
        assertTrue(rows > 0)
        val prefs = ConfigStore().prefs
        // The default is 1, so a missing revision fails this check, and the stored one must have
        // moved past 1.
        assertTrue(prefs.getLong(ConfigStore.ConfigKey.BLACK_REVISION, 1L) > 1L)
        // The worker reports status 0 in its first black_list_result request.
        assertEquals(0, backend.server.records("black_list_result")[0].get("status").asInt)
        // The next background date is stored in the future, relative to now.
        assertTrue(prefs.getLong(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, -1L) > System.currentTimeMillis())
        // The licence is refused, so rescheduling queues no chain.
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork("tbl_background").get().isEmpty())
    }

    @Test fun userStatusIsSentOnlyWhenItDiffersFromTheLastSent() {
        // A fresh install matches the defaults (no licence, nothing granted): nothing to send.
        assertEquals(ListenableWorker.Result.success(), run<UserStatusUpdateWorker>())
        // No request is recorded because the current status equals the stored defaults.
        assertTrue(backend.server.records("user_status").isEmpty())
        // Setting the last-sent overlay value to 1 makes the current status differ from it.
        UserStatusSender().preferences.setInt(UserStatusSender.StatusKey.LAST_OVER_PERM, 1)
        run<UserStatusUpdateWorker>()
        val sent = backend.server.records("user_status")
        assertEquals(1, sent.size)
        assertEquals(9, sent[0].get("license").asInt)
        // The 0 sent here, against the stored 1, is the difference that triggered the send.
        assertEquals(0, sent[0].get("overlay_permission").asInt)
        // What was sent is stored, so the next run sends nothing.
        run<UserStatusUpdateWorker>()
        assertEquals(1, backend.server.records("user_status").size)
    }

    @Test fun remindersShowOnlyAfterAgreement() {
        run<OverlayPermissionCheckWorker>()
        // Before agreement the worker posts nothing under this id.
        assertNull(title(NotificationId.OVERLAY_PERMISSION_ALERT.id))
        agree()
        run<OverlayPermissionCheckWorker>()
        // After agree, the same worker posts the overlay warning text.
        assertEquals(context.getString(com.melrovik.tobilaphone.mobile.android.R.string.WarningNotificationDescForDrawOverlays), title(NotificationId.OVERLAY_PERMISSION_ALERT.id))
        // Without a login the state is NO_LOGIN, so the login reminder shows.
        run<LoginNotifyWorker>()
        assertEquals(context.getString(com.melrovik.tobilaphone.mobile.android.R.string.NotificationLogout), title(NotificationId.PUSH_NOTIFICATION_NEED_LOGIN.id))
    }

    @Test fun scheduledNotificationModes() {
        // With no work_mode in its input, the worker fails.
        assertEquals(ListenableWorker.Result.failure(), run<ScheduledNotification>())
        // Mode 10101 posts the payment notice under id 1004.
        run<ScheduledNotification>("work_mode" to 10101)
        assertEquals(context.getString(com.melrovik.tobilaphone.mobile.android.R.string.payment_notification_text), title(1004))
        run<ScheduledNotification>("work_mode" to 10102)
        // Mode 10102 posts under the monthly report id.
        assertNotNull(title(NotificationId.SYSTEM_NOTIFICATION_MONTHLY_REPORT.id))
        // The channels exist although nothing created them at install.
        assertEquals(6, notifications.notificationChannels.size)
    }

    /**
     * Each call builds a fresh FcmService with onCreate run and passes it a data-only message. The
     * title is "T " plus the category, and the default message id depends only on the category, so
     * pushing the same category twice repeats the id.
     */
    private fun push(category: String, id: String = "m-$category") {
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(
            "message_id" to id, "target_id" to "t", "title" to "T $category", "body" to "B",
            "category" to category, "notify_level" to "ALL")).build())
    }

    @Test fun pushesPassTheirGates() {
        // The rule stored an API key; the licence is refused and no news is stored, so every
        // category's gate holds its notification back.
        assertTrue(ApiKeyManager(0).getStoredApiKey().isNotEmpty())
        // A new token is uploaded with the stored key.
        Robolectric.buildService(FcmService::class.java).create().get().onNewToken("token-1")
        // onNewToken does not wait for the upload, so this polls up to five seconds for the server
        // to record it.
        val end = System.currentTimeMillis() + 5000
        while (backend.server.records("fcm_token").isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("token-1", backend.server.records("fcm_token")[0].get("token").asString)
        // Each category gets its own message id, and none of these pushes may post.
        for (category in listOf("NEWS", "LICENSED", "UNLICENSED", "NO_LOGIN", "LINK", "NO_KEY")) push(category)
        assertTrue(notifications.allNotifications.isEmpty())
        // With no API key stored, a NO_KEY push shows and asks for the push permission later.
        ApiKeyManager(0).preference.putString(ApiKeyManager.Params.API_KEY, "")
        // With the key now empty, this NO_KEY push passes its gate.
        push("NO_KEY")
        assertEquals("T NO_KEY", title(NotificationId.PUSH_NOTIFICATION_NOTICES_ID.id))
        // Showing it also sets SHOULD_ASK in the push notifier's store.
        assertTrue(app.notification.PushNotifier().counterStore.getBoolean(app.notification.PushNotifier.PushStateKey.SHOULD_ASK))
        // The same message again is not shown twice; DELETE clears the push notifications.
        push("NO_KEY")
        // Still one notification: the repeated message id is recognised and not shown again.
        assertEquals(1, notifications.allNotifications.size)
        push("DELETE")
        assertTrue(notifications.allNotifications.isEmpty())
    }

    /**
     * Polls done for up to five seconds and idles the main looper between tries so work posted
     * there can run. On timeout it returns quietly and leaves the next assertion to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test fun storedNewsLetsTheUnlicensedAndNoLoginPushesShowAndAStatusUpdateSends() {
        val db = AppContextHolder.database.connection
        // Inserts one NewsItem row with sid 91001 and zeroed dates straight into the database; the
        // pushes only need some news to be stored.
        db.execSQL("INSERT INTO `NewsItem` (`msg`, `level`, `detail_url`, `read`, `end_date`, `sid`, `create_date`, `modified_date`, `image_url`) VALUES (?, 0, '', 0, 0, ?, 0, 0, '')", arrayOf<Any?>("n", 91001L))
        // The finally block deletes the row even if a push throws, so the row does not outlast
        // these two pushes.
        try {
            // Not paid or trial, and not logged in: both pushes pass their gates.
            push("UNLICENSED")
            push("NO_LOGIN")
        } finally {
            db.execSQL("DELETE FROM `NewsItem` WHERE `sid` = ?", arrayOf<Any?>(91001L))
        }
        assertEquals("T UNLICENSED", title(NotificationId.PUSH_NOTIFICATION_NOTICES_ID.id))
        // The second shown push takes the id one past the notices id.
        assertEquals("T NO_LOGIN", title(NotificationId.PUSH_NOTIFICATION_NOTICES_ID.id + 1))
        // STATUS_UPDATE shows nothing and sends the current status.
        push("STATUS_UPDATE")
        waitFor { backend.server.records("user_status").isNotEmpty() }
        // The status request carries the rule's API key as its id.
        assertEquals(backend.apiKey, backend.server.records("user_status")[0].get("id").asString)
        // Still the two notices, because STATUS_UPDATE posted nothing.
        assertEquals(2, notifications.allNotifications.size)
    }

    @Test fun updateFromTheOldAgreementMigratesOnce() {
        val state = AppState().prefs
        // Only the older AGREED key is set; AGREED_VERSION stays unset.
        state.setLong(AppState.AppStateKey.AGREED, 1L)
        val db = AppContextHolder.database.connection
        // IF NOT EXISTS lets the legacy table be created whether or not the schema already has it.
        db.execSQL("CREATE TABLE IF NOT EXISTS provision_callerids (callerid TEXT, name TEXT, kana TEXT, memo TEXT, modified INTEGER)", arrayOf())
        db.execSQL("INSERT INTO provision_callerids VALUES (?, 'Old shop', '', '', 5)", arrayOf<Any?>("0391001234"))
        // The receiver is called directly here, not through a broadcast.
        OsEventReceiver().onReceive(context, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        // Migration turns the old flag into agreed version 1.
        assertEquals(1, state.getInt(AppState.AppStateKey.AGREED_VERSION, 0))
        // The legacy number moves into the number list.
        val listed = { com.melrovik.tobilaphone.mobile.android.model.MyListNumberQuery(AppContextHolder.database.createSession())
            .where(com.melrovik.tobilaphone.mobile.android.model.MyListNumberTable.INSTANCE.normalizedNumberColumn, "=", "0391001234").valueOrNull() }
        // The move finishes after onReceive returns, so this polls until the number shows up.
        waitFor { listed() != null }
        assertEquals("Old shop", listed()!!.name)
        // Not logged in, so a login reminder is queued.
        val reminders = { WorkManager.getInstance(context).getWorkInfosByTag(LoginNotifyWorker::class.java.name).get() }
        waitFor { reminders().isNotEmpty() }
        // Exactly one reminder is queued under the worker's class name as its tag.
        assertEquals(1, reminders().size)
        // The registered data-saver receiver shows the notice when data saver turns on.
        shadowOf(context.getSystemService(android.net.ConnectivityManager::class.java))
            .setRestrictBackgroundStatus(android.net.ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED)
        context.sendBroadcast(Intent(android.net.ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED))
        // Idling the main looper delivers the broadcast to the registered receiver.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNotNull(title(NotificationId.SYSTEM_NOTIFICATION_DATA_SAVER.id))
    }

    @Test fun bootAndUpdate() {
        agree()
        // Both actions reach the receiver through its manifest declaration.
        context.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.packageName))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The update created all six channels.
        assertEquals(6, notifications.notificationChannels.size)
        assertNotNull(title(NotificationId.SYSTEM_NOTIFICATION_SMS_UPDATE.id))
        assertTrue(AppState().prefs.getLong(AppState.AppStateKey.REPORT_START_DATE) != 999L)
        // The update queued the unique work named OverlayPermissionScheduler.
        assertFalse(WorkManager.getInstance(context).getWorkInfosForUniqueWork("OverlayPermissionScheduler").get().isEmpty())
        // At boot with data saver on, the data-saver notice shows.
        shadowOf(context.getSystemService(android.net.ConnectivityManager::class.java))
            .setRestrictBackgroundStatus(android.net.ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED)
        // A push shown before the boot is cleared at boot, since no one is logged in.
        ApiKeyManager(0).preference.putString(ApiKeyManager.Params.API_KEY, "")
        // Clearing the key first lets this push show before the boot.
        push("NO_KEY")
        assertNotNull(title(NotificationId.PUSH_NOTIFICATION_NOTICES_ID.id))
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.packageName))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Boot posts the data-saver notice because restrict-background is on, and it removes the
        // earlier push.
        assertNotNull(title(NotificationId.SYSTEM_NOTIFICATION_DATA_SAVER.id))
        assertNull(title(NotificationId.PUSH_NOTIFICATION_NOTICES_ID.id))
    }
}
