/*
 * Stores a denied number through RecordRepository and then sends the positive button to
 * DialogOptionListener. The listener is built with a TransferViewModel that holds a real activity.
 * Afterwards the number must be gone and the activity finishing. Rx io and main-thread schedulers
 * are replaced by trampolines, so the delete completes before the assertions.
 */
package app.dialogs

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import app.phone.PhoneNumber
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import data.repository.RecordRepository
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import viewmodel.TransferViewModel

@RunWith(RobolectricTestRunner::class)
class DialogOptionListenerTest {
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
    fun deleteConfirmTakesTheNumberOffTheListAndClosesTheScreen() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val repository = RecordRepository()
        val number = PhoneNumber("09011112222")
        // blockingAwait waits until the row is written, and the check after it proves the setup.
        repository.loadSingle(RegisterInfo(number, RegisterInfo.RegisterInfoFlag.deny, RegisterInfo.RegisterInfoReason.other)).blockingAwait()
        assertNotNull(repository.findByNumber(number).blockingGet())

        // The dialog argument is null, so handling the positive button must need only the button
        // id.
        DialogOptionListener(TransferViewModel(activity, 2), number, 1).onClick(null, DialogInterface.BUTTON_POSITIVE)

        assertNull(repository.findByNumber(number).blockingGet())
        // isFinishing becomes true only after finish is called on the activity, as
        // TransferViewModel.onRegistered does when its context is an Activity.
        assertTrue(activity.isFinishing)
    }
}
