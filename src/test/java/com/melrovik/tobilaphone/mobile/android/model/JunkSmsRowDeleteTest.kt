/*
 * Stores two junk SMS, then clicks the third button of an inflated ButtonsBinding through
 * ContentClickListener, for an item that carries one of the two ids. The test polls the database
 * for up to five seconds, because the removal may not be finished when onClick returns. It then
 * drains the main looper before checking that only that row is gone and that the toast shows the
 * removal text.
 */
package com.melrovik.tobilaphone.mobile.android.model

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import app.binding.ButtonsBinding
import app.dialogs.ContentClickListener
import app.inject.AppContextHolder
import app.support.TaskBridge
import app.viewmodel.SettingsHolder
import com.melrovik.tobilaphone.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The delete button of a junk-SMS row removes that message from the store and says so. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JunkSmsRowDeleteTest {
    /**
     * Counts the junk_sms rows with this id, so the result is 0 or 1.
     */
    private fun stored(id: Long): Int =
        AppContextHolder.database.connection.rawQuery("SELECT count(*) FROM junk_sms WHERE id = ?", id.toString()).use {
            it.moveToFirst(); it.getInt(0)
        }

    @Test
    fun deleteButtonRemovesTheRowsMessage() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        // createJunkSmsRequest gives the stored row id, which is used below to check each row
        // separately.
        val kept = TaskBridge(4).createJunkSmsRequest(SmsMessage2("0312340009", null, "keep", "keep", 1L)).blockingGet()
        val id = TaskBridge(4).createJunkSmsRequest(SmsMessage2("0312340008", null, "win", "win", 2L)).blockingGet()

        val context = ContextThemeWrapper(app, R.style.AppTheme)
        val binding = DataBindingUtil.inflate<ButtonsBinding>(LayoutInflater.from(context), 2131427419, null, false)
        binding.viewModel = SettingsHolder(0)
        // The item carries the id to remove in its count field.
        val item = JunkSmsItem2("id:id:0").apply { count = id.toInt() }
        ContentClickListener(5, item, binding).onClick(binding.thirdButton)

        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for at most 5 000 ms. If the row is still there at the deadline, the
        // loop just ends and the assert below fails.
        while (stored(id) != 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Runs whatever is queued on the main looper, such as the toast, before the toast is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, stored(id))
        // The other message must survive, which shows the removal is by id and not a clear of the
        // table.
        assertEquals(1, stored(kept))
        assertEquals(app.getString(R.string.remove_from_filter_clear), ShadowToast.getTextOfLatestToast())
    }
}
