/*
 * Checks that ContactMapper adds one report's counts onto another and saves the sum through
 * ContactStore. Fetching a month then returns the merged row, and listing all items gives each
 * saved month once, ordered by year and then month. April 2024 is built up in two steps, and
 * November 2023 is saved with nothing added.
 */
package contact.mapping

import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import store.ContactStore

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactMapperTest {
    @Test
    fun mergedReportIsSavedAndFetchedByMonth() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val store = ContactStore()
        // The holder's database lives as long as the test JVM, so other tests' months may be there.
        val before = store.items.toList().blockingGet().map { it.year to it.month }
        assertTrue(store.fetchRange(2024, 4).isEmpty.blockingGet())

        // Adds dangerIn 1 and totalSms 2 to a new April 2024 report with totalInCall 1; the saved
        // result comes back with its id.
        val first = ContactMapper(store, MonthlyReport(dangerIn = 1, totalSms = 2))
            .invoke(MonthlyReport(year = 2024, month = 4, totalInCall = 1)).blockingGet() as MonthlyReport
        // Adding dangerIn 1 and junkSms 1 onto that saved report gives dangerIn 2 under the same
        // id, so April is updated, not stored twice.
        ContactMapper(store, MonthlyReport(dangerIn = 1, junkSms = 1)).invoke(first).blockingGet()
        ContactMapper(store, MonthlyReport()).invoke(MonthlyReport(year = 2023, month = 11)).blockingGet()

        val april = store.fetchRange(2024, 4).blockingGet()
        assertEquals(MonthlyReport(first.id, 2024, 4, totalInCall = 1, dangerIn = 2, totalSms = 2, junkSms = 1), april)
        assertEquals((before + listOf(2023 to 11, 2024 to 4)).sortedWith(compareBy({ it.first }, { it.second })),
            store.items.toList().blockingGet().map { it.year to it.month })
    }
}
