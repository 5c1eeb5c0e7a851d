/*
 * Checks that ProvisionCallerIdMigrator moves a row from the legacy provision_callerids table into
 * the my-list number table and records the migration in ConfigStore. The test creates and seeds
 * the legacy table itself on the Orma connection of a MigrationDataSources. It then runs the
 * migrator's three calls in order and inspects the list, the emptied legacy table and both flags.
 */
package app.migration

import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberQuery
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberTable
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProvisionCallerIdMigratorTest {
    @Test
    fun legacyRowMovesIntoNumberList() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val sources = MigrationDataSources()
        val connection = sources.orma.connection
        // IF NOT EXISTS lets the insert below work whether or not the database already has the
        // legacy table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS provision_callerids (callerid TEXT, name TEXT, kana TEXT, memo TEXT, modified INTEGER)", arrayOf())
        connection.execSQL("INSERT INTO provision_callerids VALUES (?, ?, ?, ?, ?)", arrayOf("0312345678", "Shop", "", "", 5L))
        val info = RegisterInfo().apply {
            inputNumber = "0312345678"; normalizedNumber = "0312345678"; name = "Shop"; setFlag(RegisterInfo.RegisterInfoFlag.allow)
        }

        val migrator = ProvisionCallerIdMigrator(sources)
        // migrationNumberProvision emits a RegisterInfo equal to the one it was given.
        assertEquals(info, migrator.migrationNumberProvision(info).blockingGet())
        migrator.migrateProvisionCallerId(info)
        // The no-argument overload runs after the single-entry call. Afterwards the legacy table
        // holds no rows.
        migrator.migrateProvisionCallerId()

        val listed = MyListNumberQuery(sources.orma.createSession()).where(MyListNumberTable.INSTANCE.normalizedNumberColumn, "=", "0312345678").value()
        assertEquals("Shop", listed.name)
        connection.rawQuery("SELECT count(*) FROM provision_callerids").use { assertTrue(it.moveToFirst()); assertEquals(0, it.getInt(0)) }
        assertTrue(ConfigStore().prefs.getBoolean(ConfigStore.ConfigKey.MIGRATED_TO_MY_LIST))
        // Only MIGRATED_TO_MY_LIST is set; the positive-feedback migration flag stays false.
        assertFalse(ConfigStore().prefs.getBoolean(ConfigStore.ConfigKey.MIGRATED_POSITIVE_FEEDBACK_TO_MY_LIST))
    }
}
