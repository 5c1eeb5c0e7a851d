package app.binding

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.dialogs.CallBlockDialogFragment
import app.inject.AppContextHolder
import app.phone.PhoneNumber
import com.melrovik.tobilaphone.mobile.android.R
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

/** The register-nuisance form saves the dialog's number as denied, with the chosen reason and options. */
@RunWith(RobolectricTestRunner::class)
class RegisterNuisanceFormTest {
    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun saveStoresTheNumberDeniedWithReasonAndOptions() {
        val number = "09012345671"
        AppContextHolder.database.connection.delete(
            com.melrovik.tobilaphone.mobile.android.model.MyListNumberTable.INSTANCE, "normalized_number = ?", arrayOf(number))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = CallBlockDialogFragment().apply { phoneNumber = PhoneNumber(number) }
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val form = dialog.binding as ItemEditBinding
        form.executePendingBindings()

        form.optionGroup.check(R.id.danger)
        form.secondCheckBox.performClick()
        form.saveButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        AppContextHolder.database.connection.rawQuery(
            "SELECT type, reason_for_block, apply_to_phone, apply_to_message FROM my_list_number WHERE normalized_number = ?", number
        ).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(RegisterInfo.RegisterInfoFlag.deny.value, it.getInt(0))
            assertEquals(RegisterInfo.RegisterInfoReason.danger.value, it.getInt(1))
            assertEquals(1, it.getInt(2))
            assertEquals(0, it.getInt(3))
        }
    }
}
