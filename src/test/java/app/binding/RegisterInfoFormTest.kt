/*
 * Opens RegisterInfoDialog for one number on a bare activity, picks the nuisance-call reason,
 * submits, and reads the stored row with raw SQL. The Rx io and computation schedulers are
 * replaced by trampolines, so the save runs on the calling thread and is finished before the query
 * runs.
 */
package app.binding

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.dialogs.RegisterInfoDialog
import app.inject.AppContextHolder
import app.phone.PhoneNumber
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberTable
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The register-info form stores the number with the chosen cause; a nuisance call denies it. */
@RunWith(RobolectricTestRunner::class)
class RegisterInfoFormTest {
    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun nuisanceCauseStoresTheNumberDenied() {
        val number = "09012345673"
        // Removing any earlier row for the number makes the later count of one reflect only this
        // submit.
        AppContextHolder.database.connection.delete(MyListNumberTable.INSTANCE, "normalized_number = ?", arrayOf(number))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = RegisterInfoDialog().apply { phoneNumber = PhoneNumber(number) }
        dialog.show(activity.supportFragmentManager, null)
        // Idling the main looper runs the fragment transaction and view creation, so the dialog's
        // binding exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val form = dialog.binding as NuisanceCallBinding
        // Pending bindings are flushed so the form shows its initial state before the radio group
        // is changed.
        form.executePendingBindings()

        form.optionGroup.check(R.id.dialog_settings_register_reason_nuisance_call)
        form.submitButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        AppContextHolder.database.connection.rawQuery(
            "SELECT type, reason_for_block FROM my_list_number WHERE normalized_number = ?", number
        ).use {
            // Exactly one row means the submit stored the number once.
            assertEquals(1, it.count)
            it.moveToFirst()
            // The type column holds the deny flag's value, and reason_for_block holds the
            // nuisance-call reason's value.
            assertEquals(RegisterInfo.RegisterInfoFlag.deny.value, it.getInt(0))
            assertEquals(RegisterInfo.RegisterInfoReason.turnedOutToBeANuisanceCall.value, it.getInt(1))
        }
    }
}
