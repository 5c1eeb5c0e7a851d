package com.melrovik.tobilaphone.mobile.android.activity

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.phone.PhoneNumber
import app.support.TaskBridge
import app.viewmodel.SettingsPresenter
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
    }

    @Test
    fun smsDetailListsTheNumbersMessagesNewestFirstAndDeletesThem() {
        val number = PhoneNumber("09087650001")
        val store = TaskBridge(4)
        listOf(1000L, 3000L, 2000L).forEach { at ->
            store.createJunkSmsRequest(SmsMessage2(number.stripped, null, "m$at", "m$at", at, true, at)).blockingGet()
        }
        store.createJunkSmsRequest(SmsMessage2("0387650002", null, "other", "other", 5000L, true, 5000L)).blockingGet()

        val intent = Intent(RuntimeEnvironment.getApplication(), SmsDetailActivity::class.java)
            .putExtra(SmsDetailActivity.INTENT_PHONENUMBER, number.rawInput)
        val activity = Robolectric.buildActivity(SmsDetailActivity::class.java, intent).setup().get()
        val shown = { activity.smsDetailViewModel.historyList.value }
        waitFor { shown() != null }
        assertEquals(listOf(3000L, 2000L, 1000L), shown()!!.map { it.timestamp })

        // The delete button's confirmation removes this number's messages only.
        activity.onClickDeleteList(activity.window.decorView)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shown()!!.isEmpty() }
        assertTrue(shown()!!.isEmpty())
        val left = store.createDefaultQuery().selector().toList().map { (it as SmsMessage2).normalizedNumber }
        assertTrue(number.stripped !in left && "0387650002" in left)
    }

    @Test
    fun mainMenuDrawerOpensTheSettingsScreen() {
        val activity = Robolectric.buildActivity(AuMainMenuActivity::class.java).setup().get()
        idle()
        val drawerList = firstListView(activity.window.decorView)
        drawerList.performItemClick(drawerList, SettingsPresenter.SettingsItem.SETTINGS.ordinal, 0L)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun firstListView(v: android.view.View): ListView =
        if (v is ListView) v else (0 until (v as android.view.ViewGroup).childCount)
            .asSequence().mapNotNull { runCatching { firstListView(v.getChildAt(it)) }.getOrNull() }.first()
}
