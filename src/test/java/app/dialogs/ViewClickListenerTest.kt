/*
 * Builds a CallInfoPopup for an incoming call in the yellow category and clicks its right button.
 * It then reads recent calls through CallLogRepository, using a time bound taken just before the
 * test started. Exactly one entry for the number must exist, carrying the caller's name and call
 * type 0. Rx io and main-thread schedulers are replaced by trampolines, so the write is done once
 * the main looper idles.
 */
package app.dialogs

import android.os.Looper
import app.call.popup.CallInfoPopup
import app.model.holder.ModelHolder
import app.phone.PhoneNumber
import calllog.CallLogRepository
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.phone.CallAction
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.ContactStore

@RunWith(RobolectricTestRunner::class)
class ViewClickListenerTest {
    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun callerInfoPopupsCorrectButtonKeepsTheCallForFeedback() {
        // One millisecond before now is the bound given to recentCalls, so an entry written during
        // the test is not earlier than it.
        val since = System.currentTimeMillis() - 1
        val record = CallRecord(PhoneNumber("0312345678"), "Example Delivery", CallRecord.CallCategory.yellow)
        val reporter = CallLogReporter(record, CallAction.CallDirection.incomingCall, ModelHolder(), ContactStore())
        val popup = CallInfoPopup(RuntimeEnvironment.getApplication(), reporter)
        popup.bindActions()

        popup.rightButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Entries are matched on the stripped number, and single() fails if the click kept none or
        // more than one.
        val kept = CallLogRepository().recentCalls(since).blockingIterable().filter { it.strippedNumber == "0312345678" }
        assertEquals(listOf("Example Delivery"), kept.map { it.name })
        assertEquals(0, kept.single().callType)
    }
}
