/*
 * Checks that HistoryDetailViewModel.resolveTypes gives a call record the name from the user's own
 * list when the record has no name of its own. Schedulers are swapped for trampoline so the view
 * model's work runs inline. The my-list table is cleared and one deny entry saved through
 * RecordRepository. The record's display name and label are read after the main looper is idled.
 */
package app.viewmodel

import android.os.Looper
import app.inject.AppContextHolder
import app.phone.PhoneNumber
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.CallRecord2
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberTable
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import data.repository.RecordRepository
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
class HistoryDetailViewModelTest {
    @After
    fun resetSchedulers() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun historyDetailTakesTheNameFromTheUsersOwnList() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        AppContextHolder.database.connection.delete(MyListNumberTable.INSTANCE, null, null)
        RecordRepository().loadSingle(RegisterInfo().apply {
            inputNumber = "0312345678"; normalizedNumber = "0312345678"; name = "Shop"
            setFlag(RegisterInfo.RegisterInfoFlag.deny)
        }).blockingAwait()
        // The record starts with an empty name and an unknown category, so any name seen
        // afterwards came from the list.
        val item = CallRecord2("0312345678", 0L, 0L, null,
            CallRecord(PhoneNumber("0312345678"), "", CallRecord.CallCategory.unknown))

        val viewModel = HistoryDetailViewModel(null, item)
        viewModel.resolveTypes()
        shadowOf(Looper.getMainLooper()).idle()

        // The original item is updated by resolveTypes, which is why item itself reports "Shop"
        // afterwards.
        assertEquals(listOf(item), viewModel.items.toList())
        assertEquals("Shop", item.getDisplayName())
        assertEquals("Shop", item.label.name)
    }
}
