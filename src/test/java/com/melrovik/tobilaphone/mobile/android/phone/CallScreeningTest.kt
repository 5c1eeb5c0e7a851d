/*
 * Runs whole call flows in Robolectric. MyCallScreeningService screens a built Call.Details, the
 * shadow service keeps the response, and endCall posts a CallEvent that closes the call and stores
 * its row in the CallLog table. setUp makes the Rx io and main schedulers trampoline, so lookups
 * finish before the looper is idled. tearDown unregisters CallAction and clears its static
 * instance so no call state carries into the next test. Other tests enter through
 * CallStateListener, the boot receiver, the DeviceCallLog provider below and the popup's touch and
 * lock handling, with the rule's backend answering remote lookups.
 */
package com.melrovik.tobilaphone.mobile.android.phone

import android.Manifest
import java.time.Duration
import android.view.View
import android.view.WindowManager
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import app.ui.ItemsViewModel
import com.melrovik.tobilaphone.mobile.android.model.ExpandableHistoryItem
import android.app.KeyguardManager
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.CallLog
import android.telephony.TelephonyManager
import app.calls.CallLogInsertAction
import app.calls.CallLogLoader
import calllog.CallLogWriter
import com.melrovik.tobilaphone.mobile.android.service.OsEventReceiver
import core.CallStateListenerHolder
import io.reactivex.rxjava3.core.Observable
import java.util.Calendar
import android.app.NotificationManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.telecom.Call
import android.view.MotionEvent
import app.call.popup.CallInfoPopup
import app.call.popup.DangerPopup
import app.call.popup.PopupManager
import app.call.popup.PopupTouchListener
import app.call.popup.UnknownNumberPopup
import app.inject.AppContextHolder
import app.model.holder.ModelHolder
import app.phone.PhoneNumber
import com.github.gfx.android.orma.Inserter
import com.melrovik.tobilaphone.mobile.android.http.BackendServerRule
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.CallerIdSchema
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.Warning
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.CallDetailsBuilder
import org.robolectric.shadows.ShadowSettings
import store.ContactStore

/**
 * A call screened through the manifest's service: its steps resolve the number, the block settings
 * give the answer, and the popup, the detection notification and the stored call record follow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CallScreeningTest {
    @get:Rule
    val backend = BackendServerRule()

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.context = context
        // Trampoline runs io work on the calling thread, so results are in place by the time
        // screen returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // CallAction keeps itself in a static instance field and stays registered on EventBus.
        // Both are undone so the next test starts with no instance and no open calls.
        CallAction.instance?.let { EventBus.getDefault().unregister(it) }
        CallAction::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Restores the default schedulers for later test classes.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun screen(number: String?): Call.Details {
        // A new service for every screened call; lastService keeps it so answer() can read its
        // response.
        val service = Robolectric.buildService(MyCallScreeningService::class.java).create().get()
        // A null number builds details with no handle, which is how a withheld caller is screened.
        val details = CallDetailsBuilder.newBuilder()
                .setHandle(number?.let { Uri.fromParts("tel", it, null) })
                .setCallDirection(Call.Details.DIRECTION_INCOMING)
                .build()
        service.onScreenCall(details)
        // Idling runs the steps the screening posted to the main looper, such as showing the
        // popup.
        shadowOf(Looper.getMainLooper()).idle()
        lastService = service
        return details
    }

    private var lastService: MyCallScreeningService? = null

    /**
     * The response the service last passed to respondToCall; get() fails if the service has not
     * responded.
     */
    private fun answer() = shadowOf(lastService).lastRespondToCallInput.get().callResponse

    private fun endCall() {
        // The same end event a call-state change posts. Idling lets its subscribers close the call
        // and write the record.
        EventBus.getDefault().post(CallEvent().apply { state = CallEvent.CallState.end })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** categoryId and doneOperation of the first of the [count] call records stored for [number]. */
    private fun storedRecord(number: String, count: Int = 1): Pair<Int, Int> =
            AppContextHolder.database.connection.rawQuery("SELECT categoryId, doneOperation FROM CallLog WHERE strippedNumber = ?", number).use {
                // The exact row count is checked first, so an extra record for the number fails
                // the test.
                assertEquals(count, it.count)
                it.moveToFirst()
                // Returns the first row's category id and operation as a pair.
                it.getInt(0) to it.getInt(1)
            }

    @Test
    fun withheldCallerIsRejectedWhenTheSettingSaysSo() {
        BlockSettings().setAnonRejected(true)
        screen(null)

        assertTrue(answer().disallowCall)
        assertTrue(answer().rejectCall)
        // The rejected call raises AUTO_BLOCK_COUNT from 0 to 1.
        assertEquals(1L, ConfigStore().prefs.getLong(ConfigStore.ConfigKey.AUTO_BLOCK_COUNT, 0L))
        // One notification, the detection notice. No popup is shown, because the call never rings.
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
        assertNull(PopupManager.currentPopup)
        endCall()
        // A withheld call is stored under an empty stripped number. In these tests a rejected call
        // is stored with doneOperation 2 and an allowed one with 1.
        assertEquals(CallRecord.CallCategory.anonymous.id to 2, storedRecord(""))
    }

    /**
     * Calendar.MONTH is zero-based and is passed to fetchRange as it is. A month with no summary
     * yet counts as 0, so the first denial still reads as before + 1.
     */
    private fun thisMonthsDenials(): Int = Calendar.getInstance().let {
        ContactStore().fetchRange(it.get(Calendar.YEAR), it.get(Calendar.MONTH)).blockingGet()?.denyIn ?: 0
    }

    @Test
    fun denyListedNumberIsRejected() {
        val denialsBefore = thisMonthsDenials()
        AppContextHolder.database.createSession().inserter(0).execute(RegisterInfo().apply {
            inputNumber = "0120000111"
            // normalizedNumber goes through PhoneNumber.stripped, the same form storedRecord
            // queries by.
            normalizedNumber = PhoneNumber("0120000111").stripped
            name = ""
            setFlag(RegisterInfo.RegisterInfoFlag.deny)
        })
        screen("0120000111")

        assertTrue(answer().rejectCall)
        assertEquals(CallRecord.CallCategory.deny.id to 2, storedRecord("0120000111"))
        assertEquals(denialsBefore + 1, thisMonthsDenials())
        // A rejected call never rings, so no idle ends it: it is closed, and the next is rejected too.
        screen("0120000111")
        assertTrue(answer().rejectCall)
        // Two deny records now, both for rejected calls.
        assertEquals(CallRecord.CallCategory.deny.id to 2, storedRecord("0120000111", 2))
        // With no call left open, the foreground service has stopped; an allowed call keeps it.
        val app = shadowOf(context)
        // Both rejected calls were closed without an end event, so activeCalls is empty.
        assertTrue(CallAction.instance!!.activeCalls.isEmpty())
        assertEquals(DummyForegroundService::class.java.name, app.nextStoppedService?.component?.className)
        // Each read of nextStoppedService takes one entry off the queue, so the loop drains it and
        // the later assertNull sees only what the next call does.
        while (app.nextStoppedService != null) Unit
        screen("0355550177")
        assertFalse(answer().disallowCall)
        // An allowed call stays open in activeCalls until it ends.
        assertEquals(1, CallAction.instance!!.activeCalls.size)
        assertNull(app.nextStoppedService)
    }

    @Test
    fun unknownNumberRingsWithItsPopupUntilTheCallEnds() {
        // Overlay permission is on, so the popup can be added to the window manager.
        ShadowSettings.setCanDrawOverlays(true)
        screen("0355550199")

        assertFalse(answer().disallowCall)
        // The cast fails the test if a different popup type is shown.
        val popup = PopupManager.currentPopup as UnknownNumberPopup
        // Over the overlay window, its buttons bound and shown.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(WindowManager::class.java))
        // Being among the window manager's views means the popup is actually on screen.
        assertTrue(windows.views.contains(popup.popupView))
        assertTrue(popup.rightButton.hasOnClickListeners())
        assertEquals(View.VISIBLE, popup.bottomBarLayout.visibility)
        endCall()
        assertNull(PopupManager.currentPopup)
        // After the end event the popup is cleared and its view is removed from the window
        // manager.
        assertFalse(windows.views.contains(popup.popupView))
        // An allowed unknown call is stored as unknown with operation 1.
        assertEquals(CallRecord.CallCategory.unknown.id to 1, storedRecord("0355550199"))
    }

    @Test
    fun screenedCallShowsAsAHistoryRow() {
        screen("0355550288")
        endCall()
        // single fails if the number appears in zero history rows or in more than one.
        val row = ItemsViewModel().load().map { it as ExpandableHistoryItem }.single { it.numberInfo.phoneNumber.stripped == "0355550288" }
        assertEquals(CallRecord.CallCategory.unknown, row.numberInfo.category)
        // One incoming call and no outgoing calls are counted for the number.
        assertEquals(1 to 0, row.incomingCount to row.outgoingCount)
    }

    @Test
    fun callerIdSearchNamesTheCallerAndKeepsTheAnswer() {
        ShadowSettings.setCanDrawOverlays(true)
        // The name in the popup is the backend's caller-id answer for this number.
        screen("0667890123")

        assertTrue(PopupManager.currentPopup is CallInfoPopup)
        assertEquals("Example Delivery", (PopupManager.currentPopup as CallInfoPopup).getNumberText())
        endCall()
        // A call named by the search is stored in the yellow category.
        assertEquals(CallRecord.CallCategory.yellow.id to 1, storedRecord("0667890123"))
        // The answer is cached as a yellow-page entry, which the next call finds first.
        AppContextHolder.database.connection.rawQuery("SELECT name FROM YellowPageCache WHERE strippedNumber = ? AND isInYellowPage = 1", "0667890123").use {
            assertTrue(it.moveToFirst())
            assertEquals("Example Delivery", it.getString(0))
        }
    }

    @Test
    fun blackListedNumbersFollowTheirLevel() {
        // CONFLICT_REPLACE overwrites a row whose title already exists instead of failing.
        Inserter(AppContextHolder.database.connection, CallerIdSchema.INSTANCE, SQLiteDatabase.CONFLICT_REPLACE).apply {
            // Warning rows are keyed by the raw number in title. Their message decides how each
            // number is handled at the level set below.
            execute(Warning().apply { title = "0509990001"; message = "D" })
            execute(Warning().apply { title = "0509990002"; message = "A" })
        }
        // Danger calls are rejected, warn calls shown with the danger popup.
        BlockSettings().applyIncomingLevel(BlockSettings.Level.MIDDLE)
        ShadowSettings.setCanDrawOverlays(true)

        screen("0509990001")
        assertTrue(answer().rejectCall)
        endCall()
        // The D row's number is rejected and stored as black with operation 2.
        assertEquals(CallRecord.CallCategory.black.id to 2, storedRecord("0509990001"))

        screen("0509990002")
        assertFalse(answer().disallowCall)
        assertTrue(PopupManager.currentPopup is DangerPopup)
        endCall()
        // The A row's number rang with DangerPopup and is stored as warn with operation 1.
        assertEquals(CallRecord.CallCategory.warn.id to 1, storedRecord("0509990002"))
    }

    @Test
    fun foreignNumberFollowsTheForeignSetting() {
        BlockSettings().setForeignAction(BlockSettings.Action.REJECT)
        // A +1 number counts as foreign, so the REJECT action applies to it.
        screen("+12025550123")

        assertTrue(answer().rejectCall)
    }

    @Test
    fun phoneStateListenerPostsStartTalkAndEnd() {
        val seen = mutableListOf<CallEvent>()
        // An object with a @Subscribe method, so EventBus delivers every CallEvent posted while it
        // is registered.
        val collector = object {
            @Subscribe
            fun on(event: CallEvent) {
                seen.add(event)
            }
        }
        EventBus.getDefault().register(collector)
        val listener = CallStateListener()
        // States 1, 2 and 0 are TelephonyManager's ringing, off-hook and idle values, fed to the
        // listener in call order.
        listener.onCallStateChanged(1, "0312345678")
        listener.onCallStateChanged(2, "0312345678")
        listener.onCallStateChanged(0, null)
        // Unregistered before the second part, so only the first three events are in seen.
        EventBus.getDefault().unregister(collector)

        assertEquals(listOf(CallEvent.CallState.start, CallEvent.CallState.talkStart, CallEvent.CallState.end), seen.map { it.state })
        // Ringing first marks the call as incoming.
        assertEquals(CallAction.CallDirection.incomingCall, seen[0].direction)
        // The idle state carries no number, so the end event has none.
        assertNull(seen[2].phoneNumber)

        // Off-hook with no ringing first is a call this phone placed: it is recorded as outgoing.
        CallAction.register()
        listener.onCallStateChanged(2, "0398760001")
        shadowOf(Looper.getMainLooper()).idle()
        listener.onCallStateChanged(0, null)
        shadowOf(Looper.getMainLooper()).idle()
        AppContextHolder.database.connection.rawQuery("SELECT isOutgoing FROM CallLog WHERE strippedNumber = ?", "0398760001").use {
            assertTrue(it.moveToFirst())
            // isOutgoing is 1 for the number that went straight to off-hook.
            assertEquals(1, it.getInt(0))
        }
    }

    @Test
    fun bootStartsTheCallStateListenerThatFeedsTheCallSteps() {
        // Both permissions and the overlay are granted, so the boot path can start listening and
        // the popup can show.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)
        ShadowSettings.setCanDrawOverlays(true)
        // WorkManager's test instance is set up before the receiver runs.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // The holder is process-wide: a listener that an earlier test started is dropped first.
        CallStateListenerHolder.stopListening()
        OsEventReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        try {
            // The receiver must have registered a CallStateListener with the shadow
            // TelephonyManager.
            assertTrue(telephony.listener is CallStateListener)
            // setCallState delivers the state to that listener, and ringing from an unknown number
            // shows its popup.
            telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "0355550277")
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(PopupManager.currentPopup is UnknownNumberPopup)
            telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null)
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(PopupManager.currentPopup)
            assertEquals(CallRecord.CallCategory.unknown.id to 1, storedRecord("0355550277"))
        } finally {
            // Stopped in finally, so a failed assert does not leave the process-wide listener for
            // later tests.
            CallStateListenerHolder.stopListening()
        }
    }

    /** The phone's call log, as far as the loader and the insert action use it. */
    class DeviceCallLog : ContentProvider() {
        /**
         * The rows the loader reads, in column order number, type, date, duration.
         */
        val rows = MatrixCursor(arrayOf("number", "type", "date", "duration"))
        /**
         * Kept from the last query, so the test can check the limit and sort order the loader
         * sent.
         */
        var queryArgs: Bundle? = null
        var queryUri: Uri? = null
        val inserted = mutableListOf<ContentValues>()
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, args: Bundle?, signal: CancellationSignal?): Cursor {
            queryUri = uri
            queryArgs = args
            return rows
        }
        /**
         * The selection form of query is routed to the Bundle form, so both return the same rows,
         * with the selection and its arguments unused.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = query(uri, p, null as Bundle?, null)
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            inserted.add(values!!)
            // Returns a row URI ending in the number of inserts so far, which is 1 for the first.
            return ContentUris.withAppendedId(uri, inserted.size.toLong())
        }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun deviceCallLogIsReadNewestFirstUpTo300RowsAndAnOutgoingCallIsWritten() {
        // Registered under CallLog.AUTHORITY, so call-log queries and inserts through the resolver
        // land here.
        val log = Robolectric.setupContentProvider(DeviceCallLog::class.java, CallLog.AUTHORITY)
        log.rows.addRow(arrayOf<Any?>("0312345678", CallLog.Calls.INCOMING_TYPE, 2000L, 30L))
        // The second row's number is -2, which the loader gives back as an empty raw input, as the
        // assert below shows.
        log.rows.addRow(arrayOf<Any?>("-2", CallLog.Calls.OUTGOING_TYPE, 1000L, 0L))
        // DeviceCallLog ignores the selection and its arguments, so both rows come back whatever
        // the loader passes.
        val calls = Observable.create(CallLogLoader(context.contentResolver, "type != ?", arrayListOf("3"))).toList().blockingGet()

        // The limit travels in the URI's query string, while the sort order comes in the query
        // Bundle.
        assertEquals("300", log.queryUri!!.getQueryParameter("limit"))
        assertEquals("date DESC", log.queryArgs!!.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER))
        assertEquals(listOf("0312345678", ""), calls.map { it.phoneNumber.rawInput })
        assertEquals(listOf(CallAction.CallDirection.incomingCall, CallAction.CallDirection.outgoingCall), calls.map { it.phoneAccount })
        // endTime is start plus duration in seconds: 2000 + 30 × 1000 = 32000.
        assertEquals(2000L to 32000L, calls[0].startTime to calls[0].endTime)

        val ended = mutableListOf<CallEvent>()
        val collector = object {
            @Subscribe
            fun on(event: CallEvent) {
                ended.add(event)
            }
        }
        EventBus.getDefault().register(collector)
        // invoke must return true, write one outgoing row through CallLogWriter, and post an end
        // event.
        assertTrue(CallLogInsertAction(true, CallLogWriter(context.contentResolver), PhoneNumber("0398765432"), true).invoke(Unit))
        EventBus.getDefault().unregister(collector)
        assertEquals("0398765432", log.inserted.single().getAsString(CallLog.Calls.NUMBER))
        assertEquals(CallLog.Calls.OUTGOING_TYPE, log.inserted.single().getAsInteger(CallLog.Calls.TYPE))
        assertEquals(CallEvent.CallState.end, ended.single().state)
    }

    @Test
    fun draggedPopupKeepsItsPositionAndWaitsWhileLocked() {
        // The popup is built directly from a reporter, so no screening or backend lookup takes
        // part.
        val reporter = CallLogReporter(CallRecord(PhoneNumber("0312345678")), CallAction.CallDirection.incomingCall, ModelHolder(), ContactStore())
        val popup = UnknownNumberPopup(context, reporter)
        popup.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        val touch = PopupTouchListener(popup, 0)
        val start = popup.posY
        val time = SystemClock.uptimeMillis()
        touch.onTouch(popup.popupView, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 300f, 0))
        // Dragging from y 300 to y 340 moves the popup down by 40.
        touch.onTouch(popup.popupView, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 0f, 340f, 0))
        popup.stop()
        // stop saves the popup position, so POPUP_POSITION holds the starting y plus 40.
        assertEquals((start + 40).toLong(), BlockSettings().prefs.getLong(BlockSettings.SettingKey.POPUP_POSITION, 0L))

        shadowOf(context.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        popup.start()
        // With the keyguard locked, start does not show the popup at once but marks it pending.
        assertTrue(popup.pendingShow)
        // Shown on the lock screen, it checks the lock every 500 ms and binds its buttons once unlocked.
        popup.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        // Still locked, so the buttons are not bound yet.
        assertFalse(popup.rightButton.hasOnClickListeners())
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(false)
        // Advancing the clock by 500 ms runs the next lock check, which now finds the screen
        // unlocked and binds the buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(popup.rightButton.hasOnClickListeners())

        // Stopped while it checks the lock, it is not shown again once unlocked.
        popup.stop()
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        popup.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        // Stopped while the lock check is still pending.
        popup.stop()
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // After stop, the lock check no longer shows the popup, so updating stays false.
        assertFalse(popup.updating)
    }
}
