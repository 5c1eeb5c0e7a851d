/*
 * Checks how LicenseState derives a trial phase from the milliseconds left, and that isPaidOrTrial
 * is true only for a paid or trial state. The tests are plain JUnit and need no Android runtime.
 */
package app.license

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LicenseStateTest {
    /**
     * One day in milliseconds. Each boundary below is a whole number of days, plus or minus one
     * millisecond.
     */
    private val day = 86_400_000L

    @Test
    fun trialPhaseFollowsTheRemainingDays() {
        // The phase bands are as follows: 8 days or more is USING. From exactly 1 day up to one
        // millisecond under 8 days is COUNT_DOWN. Below 1 day, down to just above minus one day,
        // is END_DAY. Exactly minus one day falls through to UNKNOWN.
        assertEquals(LicenseState.TrialState.TrialPhase.USING, LicenseState.TrialState("Trial", 8 * day).trialPhase)
        assertEquals(LicenseState.TrialState.TrialPhase.COUNT_DOWN, LicenseState.TrialState("Trial", 7 * day + day - 1).trialPhase)
        assertEquals(LicenseState.TrialState.TrialPhase.COUNT_DOWN, LicenseState.TrialState("Trial", day).trialPhase)
        assertEquals(LicenseState.TrialState.TrialPhase.END_DAY, LicenseState.TrialState("Trial", day - 1).trialPhase)
        assertEquals(LicenseState.TrialState.TrialPhase.END_DAY, LicenseState.TrialState("Trial", -day + 1).trialPhase)
        assertEquals(LicenseState.TrialState.TrialPhase.UNKNOWN, LicenseState.TrialState("Trial", -day).trialPhase)
    }

    @Test
    fun onlyPaidAndTrialAreActive() {
        assertTrue(LicenseState.PaidState("Au").isPaidOrTrial)
        assertTrue(LicenseState.TrialState("Trial", day).isPaidOrTrial)
        // The state's name is passed as the assertion message, so a failure shows which state
        // wrongly counted as active.
        listOf(
            LicenseState.NoLicenseState.NO_LICENSE,
            LicenseState.NoLoginState.NO_LOGIN,
            LicenseState.NoDataState.NO_DATA,
            LicenseState.CacheExpiredState.CACHE_EXPIRED,
            LicenseState.CallDeleteDataState.CALL_DELETE_DATA,
            LicenseState.AuthFailureState("user", "error"),
            LicenseState.UnknownState(),
        ).forEach { assertFalse(it.name, it.isPaidOrTrial) }
    }
}
