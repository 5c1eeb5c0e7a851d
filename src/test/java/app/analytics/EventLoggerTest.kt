/*
 * Checks that analytics events reach FirebaseAnalytics through the app context, and how
 * EventLogger.putValue fills a Bundle. The event calls only need to finish without throwing. The
 * Bundle part checks that Int, Boolean, String and Long values are stored under their keys and
 * that the other puts add nothing.
 */
package app.analytics

import android.app.Application
import android.os.Bundle
import app.inject.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventLoggerTest {

    @Test
    fun eventsGoToFirebaseAnalyticsWithTheirValuesUnderTheirKeys() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        // Both paths reach FirebaseAnalytics.getInstance(context).logEvent with the app's context.
        AnalyticsEvent.Trial_Ending_Show.log(3, true)
        EventLogger.logEvent(AnalyticsEvent.Monthly_Report_Open, "main_menu")
        EventLogger.logEvent(AnalyticsEvent.SendNewToken)

        val bundle = Bundle()
        EventLogger.putValue(bundle, AnalyticsEvent.Trial_Ending_Show.key1, 3)
        EventLogger.putValue(bundle, AnalyticsEvent.Trial_Ending_Show.key2, true)
        EventLogger.putValue(bundle, "message_id", "m1")
        EventLogger.putValue(bundle, "at", 5L)
        EventLogger.putValue(bundle, "ratio", 0.5)
        EventLogger.putValue(bundle, AnalyticsEvent.Trial_Ending_Show.key3, "dropped")
        // The first two event keys are read back as remain_days and plus_message_on. Six puts must
        // leave exactly four entries, so neither the Double under ratio nor the string under key3
        // may reach the bundle.
        assertEquals(3, bundle.getInt("remain_days"))
        assertTrue(bundle.getBoolean("plus_message_on"))
        assertEquals("m1", bundle.getString("message_id"))
        assertEquals(5L, bundle.getLong("at"))
        assertFalse(bundle.containsKey("ratio"))
        assertEquals(4, bundle.size())
    }
}
