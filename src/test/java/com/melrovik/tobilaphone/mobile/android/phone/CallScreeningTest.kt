package com.melrovik.tobilaphone.mobile.android.phone

import app.ui.ItemsViewModel
import com.melrovik.tobilaphone.mobile.android.model.ExpandableHistoryItem
import android.app.KeyguardManager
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
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        CallAction.instance?.let { EventBus.getDefault().unregister(it) }
        CallAction::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun screen(number: String?): Call.Details {
        val service = Robolectric.buildService(MyCallScreeningService::class.java).create().get()
        val details = CallDetailsBuilder.newBuilder()
                .setHandle(number?.let { Uri.fromParts("tel", it, null) })
                .setCallDirection(Call.Details.DIRECTION_INCOMING)
                .build()
        service.onScreenCall(details)
        shadowOf(Looper.getMainLooper()).idle()
        lastService = service
        return details
    }

    private var lastService: MyCallScreeningService? = null

    private fun answer() = shadowOf(lastService).lastRespondToCallInput.get().callResponse

    private fun endCall() {
        EventBus.getDefault().post(CallEvent().apply { state = CallEvent.CallState.end })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** categoryId and doneOperation of the one call record stored for [number]. */
    private fun storedRecord(number: String): Pair<Int, Int> =
            AppContextHolder.database.connection.rawQuery("SELECT categoryId, doneOperation FROM CallLog WHERE strippedNumber = ?", number).use {
                assertEquals(1, it.count)
                it.moveToFirst()
                it.getInt(0) to it.getInt(1)
            }

    @Test
    fun withheldCallerIsRejectedWhenTheSettingSaysSo() {
        BlockSettings().setAnonRejected(true)
        screen(null)

        assertTrue(answer().disallowCall)
        assertTrue(answer().rejectCall)
        assertEquals(1L, ConfigStore().prefs.getLong(ConfigStore.ConfigKey.AUTO_BLOCK_COUNT, 0L))
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
        assertNull(PopupManager.currentPopup)
        endCall()
        assertEquals(CallRecord.CallCategory.anonymous.id to 2, storedRecord(""))
    }

    @Test
    fun denyListedNumberIsRejected() {
        AppContextHolder.database.createSession().inserter(0).execute(RegisterInfo().apply {
            inputNumber = "0120000111"
            normalizedNumber = PhoneNumber("0120000111").stripped
            name = ""
            setFlag(RegisterInfo.RegisterInfoFlag.deny)
        })
        screen("0120000111")

        assertTrue(answer().rejectCall)
        endCall()
        assertEquals(CallRecord.CallCategory.deny.id to 2, storedRecord("0120000111"))
    }

    @Test
    fun unknownNumberRingsWithItsPopupUntilTheCallEnds() {
        ShadowSettings.setCanDrawOverlays(true)
        screen("0355550199")

        assertFalse(answer().disallowCall)
        assertTrue(PopupManager.currentPopup is UnknownNumberPopup)
        endCall()
        assertNull(PopupManager.currentPopup)
        assertEquals(CallRecord.CallCategory.unknown.id to 1, storedRecord("0355550199"))
    }

    @Test
    fun screenedCallShowsAsAHistoryRow() {
        screen("0355550288")
        endCall()
        val row = ItemsViewModel().load().map { it as ExpandableHistoryItem }.single { it.numberInfo.phoneNumber.stripped == "0355550288" }
        assertEquals(CallRecord.CallCategory.unknown, row.numberInfo.category)
        assertEquals(1 to 0, row.incomingCount to row.outgoingCount)
    }

    @Test
    fun callerIdSearchNamesTheCallerAndKeepsTheAnswer() {
        ShadowSettings.setCanDrawOverlays(true)
        screen("0667890123")

        assertTrue(PopupManager.currentPopup is CallInfoPopup)
        assertEquals("Example Delivery", (PopupManager.currentPopup as CallInfoPopup).getNumberText())
        endCall()
        assertEquals(CallRecord.CallCategory.yellow.id to 1, storedRecord("0667890123"))
        // The answer is cached as a yellow-page entry, which the next call finds first.
        AppContextHolder.database.connection.rawQuery("SELECT name FROM YellowPageCache WHERE strippedNumber = ? AND isInYellowPage = 1", "0667890123").use {
            assertTrue(it.moveToFirst())
            assertEquals("Example Delivery", it.getString(0))
        }
    }

    @Test
    fun blackListedNumbersFollowTheirLevel() {
        Inserter(AppContextHolder.database.connection, CallerIdSchema.INSTANCE, SQLiteDatabase.CONFLICT_REPLACE).apply {
            execute(Warning().apply { title = "0509990001"; message = "D" })
            execute(Warning().apply { title = "0509990002"; message = "A" })
        }
        // Danger calls are rejected, warn calls shown with the danger popup.
        BlockSettings().applyIncomingLevel(BlockSettings.Level.MIDDLE)
        ShadowSettings.setCanDrawOverlays(true)

        screen("0509990001")
        assertTrue(answer().rejectCall)
        endCall()
        assertEquals(CallRecord.CallCategory.black.id to 2, storedRecord("0509990001"))

        screen("0509990002")
        assertFalse(answer().disallowCall)
        assertTrue(PopupManager.currentPopup is DangerPopup)
        endCall()
        assertEquals(CallRecord.CallCategory.warn.id to 1, storedRecord("0509990002"))
    }

    @Test
    fun foreignNumberFollowsTheForeignSetting() {
        BlockSettings().setForeignAction(BlockSettings.Action.REJECT)
        screen("+12025550123")

        assertTrue(answer().rejectCall)
    }

    @Test
    fun phoneStateListenerPostsStartTalkAndEnd() {
        val seen = mutableListOf<CallEvent>()
        val collector = object {
            @Subscribe
            fun on(event: CallEvent) {
                seen.add(event)
            }
        }
        EventBus.getDefault().register(collector)
        val listener = CallStateListener()
        listener.onCallStateChanged(1, "0312345678")
        listener.onCallStateChanged(2, "0312345678")
        listener.onCallStateChanged(0, null)
        EventBus.getDefault().unregister(collector)

        assertEquals(listOf(CallEvent.CallState.start, CallEvent.CallState.talkStart, CallEvent.CallState.end), seen.map { it.state })
        assertEquals(CallAction.CallDirection.incomingCall, seen[0].direction)
        assertNull(seen[2].phoneNumber)
    }

    @Test
    fun draggedPopupKeepsItsPositionAndWaitsWhileLocked() {
        val reporter = CallLogReporter(CallRecord(PhoneNumber("0312345678")), CallAction.CallDirection.incomingCall, ModelHolder(), ContactStore())
        val popup = UnknownNumberPopup(context, reporter)
        popup.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        val touch = PopupTouchListener(popup, 0)
        val start = popup.posY
        val time = SystemClock.uptimeMillis()
        touch.onTouch(popup.popupView, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 300f, 0))
        touch.onTouch(popup.popupView, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 0f, 340f, 0))
        popup.stop()
        assertEquals((start + 40).toLong(), BlockSettings().prefs.getLong(BlockSettings.SettingKey.POPUP_POSITION, 0L))

        shadowOf(context.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        popup.start()
        assertTrue(popup.pendingShow)
    }
}
