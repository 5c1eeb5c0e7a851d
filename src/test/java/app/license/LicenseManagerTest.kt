/*
 * Exercises how LicenseManager decides a license state from cached preferences, and how it maps
 * and retries Lola errors. setUp points AppContextHolder at the test application, runs the config
 * initializer and builds a fresh manager for each test. authenticatedAgo backdates the last
 * authentication time. The value passed to getLicenseState changes how long a cached
 * authentication counts, as the expiry test shows.
 */
package app.license

import android.app.Application
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.AuApplication
import app.lola.auth.LolaClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenseManagerTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private val day = 86_400_000L
    private lateinit var manager: LicenseManager

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        AuApplication.ConfigInitializer.initialize(AppContextHolder.context)
        manager = LicenseManager(AppContextHolder.context)
    }

    /**
     * Stores the last authentication as the given number of milliseconds before now.
     */
    private fun authenticatedAgo(millis: Long) =
        manager.preference.putLong(LicenseManager.PreferenceKey.LAST_AUTH_TIME, System.currentTimeMillis() - millis)

    @Test
    fun withoutLoginTheCachedStateIsNoLoginAndNotActive() {
        manager.setSmartPass(true)
        authenticatedAgo(0)
        val state = manager.getLicenseState(0L)
        // Smart pass and a fresh authentication are not enough; without a login state the result
        // is NO_LOGIN.
        assertEquals(LicenseState.NoLoginState.NO_LOGIN, state)
        assertFalse(state.isPaidOrTrial)
    }

    @Test
    fun cachedAuthExpiresAfterItsWindow() {
        manager.loginState = LicenseManager.LoginState.LOLA_LOGIN
        manager.preference.putString(LicenseManager.PreferenceKey.AU_PAID_TYPE, "Au")
        manager.setSmartPass(true)
        authenticatedAgo(6 * day)
        // At 6 days old the cached authentication still gives the paid state with the stored type
        // Au.
        assertEquals(LicenseState.PaidState("Au"), manager.getLicenseState(0L))
        authenticatedAgo(8 * day)
        assertEquals(LicenseState.CacheExpiredState.CACHE_EXPIRED, manager.getLicenseState(0L))
        // The same 8-day-old authentication counts as paid again when 2 * day is passed.
        assertEquals(LicenseState.PaidState("Au"), manager.getLicenseState(2 * day))

        // The AST flag alone keeps the cache for one day.
        manager.setSmartPass(false)
        manager.preference.putBoolean(LicenseManager.PreferenceKey.IS_SMART_PASS_AST, true)
        authenticatedAgo(2 * day)
        // Two days is past that one-day window, so the cache is expired.
        assertEquals(LicenseState.CacheExpiredState.CACHE_EXPIRED, manager.getLicenseState(0L))

        manager.preference.putBoolean(LicenseManager.PreferenceKey.IS_SMART_PASS_AST, false)
        // With neither smart-pass flag set, the result is NO_LICENSE even though the
        // authentication is only 2 days old.
        assertEquals(LicenseState.NoLicenseState.NO_LICENSE, manager.getLicenseState(0L))
    }

    @Test
    fun lolaErrorsBecomeErrorStates() {
        val event = LolaClient.AuthEvent(55, "storage")
        // An ApiErrorException passes its event unchanged into the error state.
        assertEquals(LicenseState.LolaErrorState(event), LicenseManager.toLicenseState(LicenseManager.ApiErrorException(event)))
        val invalid = LicenseManager.toLicenseState(LicenseManager.LicenseValidationException("busy")) as LicenseState.LolaErrorState
        // A LicenseValidationException becomes an error with code 5 and keeps its message.
        assertEquals(5, invalid.lolaError.code)
        assertEquals("busy", invalid.lolaError.message)
    }

    @Test
    fun onlyRetryableErrorsAreRetriedBelowThreeAttempts() {
        // retryCount lives on LicenseManager and is not reset per instance, so it is cleared
        // before counting.
        LicenseManager.retryCount = 0
        // Attempt 2 retries, attempt 3 does not, and an exception other than LicenseException
        // never retries.
        assertTrue(LicenseManager.shouldRetry(manager, 2, LicenseState.LicenseException("retry")))
        assertFalse(LicenseManager.shouldRetry(manager, 3, LicenseState.LicenseException("retry")))
        assertFalse(LicenseManager.shouldRetry(manager, 0, IllegalStateException()))
        // Only the one allowed retry is counted.
        assertEquals(1, LicenseManager.retryCount)
    }

    @Test
    fun deletingLolaDataClearsTheLocalLogin() {
        manager.loginState = LicenseManager.LoginState.MULTI_LOGIN
        manager.authToken = "token"
        manager.setSmartPass(true)
        // The handler is invoked directly with an event; afterwards the token is empty,
        // MULTI_LOGIN drops to AST_LOGIN and the smart-pass flag is cleared.
        DeleteDataHandler(manager)(LolaClient.AuthEvent(0, ""))
        assertEquals("", manager.authToken)
        assertEquals(LicenseManager.LoginState.AST_LOGIN, manager.loginState)
        assertFalse(manager.preference.getBoolean(LicenseManager.PreferenceKey.IS_SMART_PASS))
    }

    @Test
    fun lolaStorageErrorsEndInDeleteData() {
        val needsClear = LicenseState.LolaErrorState(LolaClient.AuthEvent(55, ""))
        // Error code 55 turns into CALL_DELETE_DATA.
        assertEquals(LicenseState.CallDeleteDataState.CALL_DELETE_DATA, LolaErrorMapper(manager)(needsClear).blockingGet())
        val cancelled = LicenseState.LolaErrorState(LolaClient.AuthEvent(54, ""))
        // Error code 54 comes back as the same error state.
        assertEquals(cancelled, LolaErrorMapper(manager)(cancelled).blockingGet())
    }
}
