package com.melrovik.tobilaphone.mobile.android.activity

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.inject.AppContextHolder
import app.support.TaskBridge
import com.melrovik.tobilaphone.mobile.android.model.CallerIdQuery
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsTable
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import com.melrovik.tobilaphone.mobile.android.model.UpsertWrapper
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The SMS detail's "delete list": confirming removes that number's junk SMS only, then closes. */
@RunWith(RobolectricTestRunner::class)
class SmsDetailDeleteTest {
    @After
    fun reset() = RxJavaPlugins.reset()

    private fun stored(number: String): Int {
        val table = UpsertWrapper(AppContextHolder.database.connection, JunkSmsTable.INSTANCE, 1)
        @Suppress("UNCHECKED_CAST")
        return (CallerIdQuery(table, 0.toByte()).toList() as List<SmsMessage2>).count { it.normalizedNumber == number }
    }

    @Test
    fun confirmingDeletesTheNumbersMessagesOnly() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val bridge = TaskBridge(4)
        bridge.createJunkSmsRequest(SmsMessage2("0312345678", null, "a", "a", 1L, true, 1L)).blockingGet()
        bridge.createJunkSmsRequest(SmsMessage2("0312345678", null, "b", "b", 2L, true, 2L)).blockingGet()
        bridge.createJunkSmsRequest(SmsMessage2("0398765432", null, "c", "c", 3L, true, 3L)).blockingGet()
        val others = stored("0398765432")

        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SmsDetailActivity::class.java).putExtra(SmsDetailActivity.INTENT_PHONENUMBER, "0312345678")
        val activity = Robolectric.buildActivity(SmsDetailActivity::class.java, intent).create().get()
        activity.onClickDeleteList(View(activity))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(app.mainLooper).idle()

        assertEquals(0, stored("0312345678"))
        assertEquals(others, stored("0398765432"))
        assertTrue(activity.isFinishing)
    }
}
