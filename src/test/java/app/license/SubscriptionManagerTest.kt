/*
 * Exercises the license classes under Robolectric: LolaAuthClient's ABI check, LicenseManager's
 * login through LicenseActionRunner, and SubscriptionManager's state when nothing is licensed.
 * setUp points AppContextHolder at the Robolectric application and runs the config initializer
 * before each test. Tests overwrite the static Build.SUPPORTED_ABIS by reflection, and tearDown
 * restores it.
 */
package app.license

import android.app.Application
import android.os.Build
import android.os.Looper
import io.reactivex.rxjava3.core.Single
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.AuApplication
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionManagerTest {
    /**
     * Captured at construction so tearDown can restore the real list; otherwise a changed ABI list
     * would carry into later tests in the same process.
     */
    private val abis = Build.SUPPORTED_ABIS

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        AuApplication.ConfigInitializer.initialize(AppContextHolder.context)
    }

    @After
    fun tearDown() {
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", abis)
    }

    @Test
    fun lolaClientRefusesX86() {
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("x86_64"))
        // With only an x86_64 ABI reported, the client's initialize answers code 6, where an arm64
        // device gets 0.
        assertEquals(6, LolaAuthClient().initialize(AppContextHolder.context).code)
    }

    @Test
    fun silentLoginFailsWithTheLolaErrorWhenThereIsNoToken() {
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf("arm64-v8a"))
        val manager = LicenseManager(AppContextHolder.context)
        assertEquals(0, manager.lolaLib.initialize(AppContextHolder.context).code)
        // No token is stored, so updateLoginState leaves the manager in NO_LOGIN.
        manager.updateLoginState()
        assertEquals(LicenseState.NoLoginState.NO_LOGIN, manager.getLicenseState(0L))

        var error: Throwable? = null
        // The Single finishes asynchronously. The loop polls up to 200 times, 10 ms apart, and
        // idles the main looper each time so posted work can run. If no error arrives within about
        // two seconds, error!! fails the test.
        Single.create(LicenseActionRunner(manager, 0)).subscribe({}, { error = it })
        var tries = 0
        while (error == null && tries++ < 200) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // toLicenseState wraps the thrown error in a LolaErrorState. Its code 56 is the code
        // LoLaErrorInfo gives a NoTokenException.
        val state = LicenseManager.toLicenseState(error!!) as LicenseState.LolaErrorState
        assertEquals(56, state.lolaError.code)
        assertFalse(state.isPaidOrTrial)
    }

    @Test
    fun withoutALicenceTheServiceAdmitsNoOne() {
        val service = SubscriptionManager()
        assertFalse(service.currentState().isPaidOrTrial)
        assertFalse(service.stateForRemaining(SubscriptionManager.trialWindowMillis).isPaidOrTrial)

        // Storing 0 under AGREED turns currentState into an AuthFailureState whose userMessage is
        // the NoAgreeLolaUserMessage resource text.
        AppState().prefs.setLong(AppState.AppStateKey.AGREED, 0L)
        assertEquals(
            AppContextHolder.context.getString(com.melrovik.tobilaphone.mobile.android.R.string.NoAgreeLolaUserMessage),
            (service.currentState() as LicenseState.AuthFailureState).userMessage,
        )
    }
}
