/*
 * Runs LambdaDispatcher as a Flowable source over the database of MigrationDataSources. It checks
 * how rows of the legacy provision_callerids table become allowed RegisterInfo entries. setUp
 * drops that table, so each test starts without it and creates it only when it needs rows.
 */
package app.dispatch

import app.inject.AppContextHolder
import app.migration.MigrationDataSources
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LambdaDispatcherTest {
    private lateinit var sources: MigrationDataSources

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        sources = MigrationDataSources()
        sources.orma.connection.execSQL("DROP TABLE IF EXISTS provision_callerids", arrayOf())
    }

    /**
     * toList with blockingGet collects every emitted item and returns only once the source
     * completes, so a source that never completes would hang here.
     */
    private fun migrate() = Flowable.create(LambdaDispatcher(sources, 0), BackpressureStrategy.BUFFER).toList().blockingGet()

    @Test
    fun legacyProvisionRowsBecomeAllowedEntries() {
        val connection = sources.orma.connection
        connection.execSQL("CREATE TABLE provision_callerids (callerid TEXT, name TEXT, kana TEXT, memo TEXT, modified INTEGER)", arrayOf())
        // The kana ヤマダ is prefixed to the memo x as a labelled line, giving "読み仮名:ヤマダ\nx".
        connection.execSQL("INSERT INTO provision_callerids VALUES (?, ?, ?, ?, ?)", arrayOf("0312345678", "Shop", "ヤマダ", "x", 5L))
        // An empty kana leaves the memo y unchanged.
        connection.execSQL("INSERT INTO provision_callerids VALUES (?, ?, ?, ?, ?)", arrayOf("0311112222", "Bar", "", "y", 6L))

        val entries = migrate().map { it as RegisterInfo }

        assertEquals(listOf("Shop", "Bar"), entries.map { it.name })
        assertEquals(listOf("読み仮名:ヤマダ\nx", "y"), entries.map { it.memo })
        // The modified values 5 and 6 are copied through, in insertion order.
        assertEquals(listOf(5L, 6L), entries.map { it.modified })
        assertTrue(entries.all { it.flag == RegisterInfo.RegisterInfoFlag.allow })
    }

    @Test
    fun missingTableCompletesEmptyAndMarksMigrated() {
        // Without the table, migration emits nothing and still completes, and the config flag
        // still records the migration as done.
        assertEquals(0, migrate().size)
        assertTrue(ConfigStore().prefs.getBoolean(ConfigStore.ConfigKey.MIGRATED_YELLOWPAGE_FEEDBACK_TO_MY_LIST))
    }
}
