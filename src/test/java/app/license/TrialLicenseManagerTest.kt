/*
 * Checks that TrialLicenseManager turns a recorded trial expiry into a LicenseState, and that its
 * server trial check ends in an error. setUp sets AppContextHolder and runs the config initializer
 * before each test.
 */
package app.license

import android.app.Application
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.AuApplication
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrialLicenseManagerTest {
    private val day = 86_400_000L

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        AuApplication.ConfigInitializer.initialize(AppContextHolder.context)
    }

    @Test
    fun trialStateFollowsTheRecordedEnd() {
        val trial = TrialLicenseManager()
        // Before any expiry is recorded, the state is NO_DATA rather than a trial or no-license
        // state.
        assertEquals(LicenseState.NoDataState.NO_DATA, trial.checkTrialStatus(0L))

        // An expiry 3 days and one minute ahead of time 0 lands in the COUNT_DOWN band.
        trial.recordTrialExpiry(3 * day + 60_000L)
        val state = trial.checkTrialStatus(0L) as LicenseState.TrialState
        assertEquals(LicenseState.TrialState.TrialPhase.COUNT_DOWN, state.trialPhase)

        // An expiry a full day in the past gives NO_LICENSE, not an END_DAY trial.
        trial.recordTrialExpiry(-day)
        assertEquals(LicenseState.NoLicenseState.NO_LICENSE, trial.checkTrialStatus(0L))
    }

    @Test
    fun theServerTrialCheckFailsWhenRefused() {
        // assertError { true } accepts any error, so the test checks only that the Single fails.
        TrialLicenseManager().fetchTrialStatus().test().assertError { true }
    }
}
