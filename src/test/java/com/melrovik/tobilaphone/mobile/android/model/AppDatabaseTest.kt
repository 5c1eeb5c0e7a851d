/*
 * Exercises AppDatabase table by table: number list, junk SMS, caller-id cache, warning rows,
 * positive feedback, and an upgrade from an older file. Each test uses the wrapper, query and
 * selector classes as the app does and checks its results by reading the rows back. Upserts return
 * the saved row, so an id from one step feeds the where clause of the next. The upgrade test
 * builds its own database from a file it writes by hand.
 */
package com.melrovik.tobilaphone.mobile.android.model

import android.database.sqlite.SQLiteDatabase
import com.github.gfx.android.orma.migration.OrmaMigration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        // A new AppDatabase is built before each test; the upgrade test builds a second one with a
        // file name.
        db = AppDatabase.Builder(RuntimeEnvironment.getApplication()).build()
    }

    /**
     * Input and normalized number are the same, so a lookup by normalizedNumber finds the row.
     * Only the flag differs between callers.
     */
    private fun entry(number: String, flag: RegisterInfo.RegisterInfoFlag) = RegisterInfo().apply {
        inputNumber = number
        normalizedNumber = number
        name = "name $number"
        setFlag(flag)
        reasonForBlock = RegisterInfo.RegisterInfoReason.sales.value
        modified = 1000L
    }

    @Test
    fun numberListInsertUpdateFindListDelete() {
        // inserter(0).execute returns the new row id, while upsert below returns the saved object.
        // The test uses both paths.
        val inserted = db.createSession().inserter(0).execute(entry("0312345678", RegisterInfo.RegisterInfoFlag.deny))
        val saver = db.createSession()
        val allowed = saver.upsert(entry("0398765432", RegisterInfo.RegisterInfoFlag.allow)) as RegisterInfo

        // value() gives the single matching row, and its id must equal the one the inserter
        // returned.
        val found = MyListNumberQuery(saver).where(MyListNumberTable.INSTANCE.normalizedNumberColumn, "=", "0312345678").value()
        assertEquals(inserted, found.id)
        assertEquals(RegisterInfo.RegisterInfoFlag.deny, found.flag)

        found.memo = "called twice"
        // Upserting a row that already has an id updates it in place: the id stays the same and
        // the memo changes.
        val updated = saver.upsert(found) as RegisterInfo
        assertEquals(found.id, updated.id)
        assertEquals("called twice", updated.memo)

        // Filtering the type column by the deny value finds only the first row and leaves the
        // allow row out.
        val denied = MyListNumberQuery(saver).where(MyListNumberTable.INSTANCE.typeColumn, "=", RegisterInfo.RegisterInfoFlag.deny.value).toList()
        assertEquals(listOf("0312345678"), denied.map { it.normalizedNumber })

        val deleter = CallLogSelector(saver, 0.toByte())
        // Filtering by the allow row's id removes exactly one row, leaving the deny row as the
        // only entry.
        assertEquals(1, deleter.where(MyListNumberTable.INSTANCE.idColumn, "=", allowed.id).execute())
        assertEquals(1, MyListNumberQuery(saver).count())
    }

    @Test
    fun junkSmsStoreListUpdateDelete() {
        val relation = UpsertWrapper(db.connection, JunkSmsTable.INSTANCE, 1)
        val sms = relation.upsert(SmsMessage2("0311112222", null, "shown", "body", 500L, false, 600L)) as SmsMessage2
        // Upsert fills in index; a nonzero value shows the row was stored with an id.
        assertNotEquals(0, sms.index)

        sms.incoming = true
        // A second upsert of the same object updates it, so the list below holds one row with
        // incoming now true, not two rows.
        relation.upsert(sms)
        val listed = CallerIdQuery(relation, 0.toByte()).toList() as List<SmsMessage2>
        assertEquals(1, listed.size)
        assertTrue(listed[0].incoming)
        assertEquals(null, listed[0].contactName)

        val deleter = SelectWrapper(relation, 0.toByte())
        // Removing by sms.index takes out one row and empties the table.
        assertEquals(1, deleter.where(JunkSmsTable.INSTANCE.idColumn, "=", sms.index).execute())
        assertTrue(CallerIdQuery(relation, 0.toByte()).isEmpty)
    }

    @Test
    fun callerIdCacheKeepsOneRowPerNumberWithinWindow() {
        val relation = UpsertWrapper(db.connection, YellowPageCacheTable.INSTANCE, 2)
        val now = System.currentTimeMillis()
        // Every row uses the same stripped number, so rows differ only in name and cached time.
        fun cache(name: String, cached: Long) = relation.upsert(YellowPageCacheEntry().apply {
            this.name = name; displayNumber = "03-1234-5678"; strippedNumber = "0312345678"; area = "Tokyo"; inYellowPage = 1; this.cached = cached
        }) as YellowPageCacheEntry
        fun recent(): List<YellowPageCacheEntry> {
            val query = CallLogQuery(relation)
            val table = query.schema as YellowPageCacheTable
            // Fresh means cached after now minus 2 592 000 000 ms. The row stamped 40 days back (3
            // 456 000 000 ms) falls outside.
            return query.where(table.strippedNumberColumn, "=", "0312345678")
                .where(table.cachedColumn, ">", now - 2592000000L).toList() as List<YellowPageCacheEntry>
        }
        cache("old", now - 40L * 24 * 60 * 60 * 1000)
        assertTrue(recent().isEmpty())

        cache("fresh", now)
        // The second upsert for the number replaces the old row instead of adding one: recent
        // shows only fresh, and the table has one row in total.
        assertEquals(listOf("fresh"), recent().map { it.name })
        assertEquals(1, CallLogQuery(relation).count())
    }

    @Test
    fun blackListInsertAndLookUp() {
        val relation = UpsertWrapper(db.connection, CallerIdSchema.INSTANCE, 0)
        // The Warning row is keyed by its title, which the query below matches through
        // callerIdColumn.
        relation.inserter(0).execute(Warning().apply { title = "hash1"; message = "D"; timestamp = 7L })
        val query = CallerIdQuery(relation)
        val found = query.where(CallerIdSchema.INSTANCE.callerIdColumn, "=", "hash1").value() as Warning
        assertEquals("D", found.message)
        assertEquals(7L, found.timestamp)
    }

    @Test
    fun positiveFeedbackLogSinceTime() {
        val relation = PositiveFeedbackUpdater(db.connection, PositiveFeedbackTable.INSTANCE)
        fun log(number: String, modified: Long) = relation.upsert(PositiveFeedbackEntry().apply {
            phoneNumber = number; strippedNumber = number; name = ""; callDate = modified; this.modified = modified
        }) as PositiveFeedbackEntry
        log("0311110000", 100L)
        val kept = log("0322220000", 300L)
        kept.callType = 1
        // The second row gets callType 1 and is upserted again. The unchanged id shows it was
        // updated, not duplicated.
        assertEquals(kept.id, (relation.upsert(kept) as PositiveFeedbackEntry).id)

        val since = PositiveFeedbackDeleter(relation)
        // Only rows modified after 200 come back: the row at 300 with its new callType, not the
        // row at 100.
        val recent = since.where(since.table.modifiedColumn, ">", 200L).toList() as List<PositiveFeedbackEntry>
        assertEquals(listOf("0322220000" to 1), recent.map { it.strippedNumber to it.callType })
    }

    @Test
    fun upgradeAddsTablesMissingFromAnOlderDatabase() {
        val context = RuntimeEnvironment.getApplication()
        val file = context.getDatabasePath("old.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // The old file is written by hand with only the table from CallLogSchema at version 1,
            // so the number-list table is missing.
            it.execSQL(CallLogSchema.INSTANCE.createTableStatement)
            it.version = 1
        }
        val builder = AppDatabase.Builder(context).name("old.db")
        // With manualStepMigrationVersion at 2, building over the version-1 file upgrades it; the
        // last assert checks that the version is now 2.
        builder.migrationBuilder = OrmaMigration.Builder(context).apply { manualStepMigrationVersion = 2 }
        val upgraded = builder.build()

        // Saving a number-list row succeeds only if the upgrade created that table.
        val saved = upgraded.createSession().upsert(entry("0312345678", RegisterInfo.RegisterInfoFlag.unwanted)) as RegisterInfo
        assertEquals(RegisterInfo.RegisterInfoFlag.unwanted, saved.flag)
        assertEquals(2, upgraded.connection.writableDatabase.version)
    }
}
