/*
 * Checks that confirming SettingsDialogListener's dialog logs the user out through
 * SettingsPresenter. A themed AppCompat activity hosts the dialog, the app config is initialized
 * on its application, and the subscription manager starts logged in with a token. After the click
 * and an idle main looper, the view must have received loggedOut and then loadingFinished, in that
 * order. The token must be emptied, the login state reset, and the presenter's logout job
 * disposed.
 */
package app.viewmodel

import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.inject.AppContextHolder
import app.license.LicenseManager
import app.license.SubscriptionManager
import com.melrovik.tobilaphone.mobile.android.AuApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsDialogListenerTest {
    @Test
    fun logoutFromTheAuIdDialogClearsTheLoginAndEndsLoading() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The AppCompat theme is applied before setup, because AppCompat views created during
        // setup need an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        AppContextHolder.context = activity.application
        // The config is initialized after the context holder is set, and it is given that same
        // context.
        AuApplication.ConfigInitializer.initialize(AppContextHolder.context)
        val manager = SubscriptionManager.InstanceHolder.instance()
        manager.loginState = LicenseManager.LoginState.LOLA_LOGIN
        manager.authToken = "token"
        val calls = ArrayList<String>()
        // Each callback appends its name to calls, so both which callbacks ran and their order can
        // be asserted.
        val presenter = SettingsPresenter(WeakReference(object : SettingsPresenter.SettingsView {
            override fun onRefreshRequested() { calls.add("refresh") }
            override fun onLoggedOut() { calls.add("loggedOut") }
            override fun onLoadingFinished() { calls.add("loadingFinished") }
        }))

        // onClick is invoked directly on a fresh Dialog, with 0 as the button argument, instead of
        // clicking a shown dialog.
        SettingsDialogListener(View(activity), presenter, "https://example.invalid/")
            .onClick(Dialog(activity), 0)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("loggedOut", "loadingFinished"), calls)
        assertEquals("", manager.authToken)
        assertEquals(LicenseManager.LoginState.NO_LOGIN, manager.loginState)
        // The logout job is non-null after the click and disposed once logout has finished.
        assertTrue(presenter.logoutJob!!.isDisposed)
    }
}
