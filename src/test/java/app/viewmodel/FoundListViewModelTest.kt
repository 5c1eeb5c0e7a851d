/*
 * Checks that FoundListViewModel.loadFounds lists stored junk messages newest first, reports a
 * non-empty state and marks every row read. The io and main-thread schedulers are replaced with
 * trampoline so the view model's chains run on the test thread. After the test both plugins are
 * reset, so later tests get the normal schedulers.
 */
package app.viewmodel

import android.os.Looper
import app.inject.AppContextHolder
import app.support.TaskBridge
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsTable
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FoundListViewModelTest {
    @After
    fun resetSchedulers() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun junkTabListsStoredMessagesNewestFirstAndMarksThemRead() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val connection = AppContextHolder.database.connection
        // Emptied first so that only the two messages saved below are listed and counted.
        connection.delete(JunkSmsTable.INSTANCE, null, null)
        val bridge = TaskBridge(4)
        // Two unread messages with times 1000 and 2000; the later one must come first in the list.
        bridge.createJunkSmsRequest(SmsMessage2("0312340001", null, "old", "old", 1000L, false, 1000L)).blockingGet()
        bridge.createJunkSmsRequest(SmsMessage2("0312340002", null, "new", "new", 2000L, false, 2000L)).blockingGet()

        val viewModel = FoundListViewModel()
        viewModel.loadFounds()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("0312340002", "0312340001"), viewModel.foundNumbers.value!!.map { it.normalizedNumber })
        // emptyState is false because the list has rows.
        assertEquals(false, viewModel.emptyState.value)
        // Loading marks each stored junk message read, leaving no row with is_read 0.
        val unread = connection.rawQuery("SELECT count(*) FROM junk_sms WHERE is_read = 0").use { it.moveToFirst(); it.getInt(0) }
        assertEquals(0, unread)
    }
}
