/*
 * Describes how SmsMessage2 objects are stored in the junk_sms SQLite table for the Orma library.
 * It supplies the create-table and index SQL and the insert SQL. It turns a model into bound
 * statement arguments or a plain value array, and builds one back from a cursor. Eight columns are
 * declared, with the autoincrement id last, and one shared instance is built and registered with
 * Orma's schema registry through the companion object.
 */
package com.melrovik.tobilaphone.mobile.android.model

import com.github.gfx.android.orma.Schema
import com.github.gfx.android.orma.ColumnDef
import com.github.gfx.android.orma.core.DatabaseStatement
import com.github.gfx.android.orma.internal.Schemas
import android.database.Cursor

/**
 * Maps SmsMessage2 to the `junk_sms` table. The column order here drives statement binding, value
 * arrays and cursor reads, so all of them must change together.
 */
class JunkSmsTable : Schema<SmsMessage2> {
    /**
     * `id` INTEGER PRIMARY KEY AUTOINCREMENT
     */
    @JvmField val idColumn = RowIdColumn(this, "id", 3)

    /**
     * `normalized_number` TEXT NOT NULL
     */
    @JvmField val normalizedNumberColumn = CallerIdColumn(this, "normalized_number", 3)

    /**
     * `received_date` INTEGER NOT NULL
     */
    @JvmField val receivedDateColumn: CallerIdColumn

    /**
     * Holds the qualified names in read order, so default selects return normalized_number at
     * index 0 through id at index 7, as newModelFromCursor expects.
     */
    @JvmField val columnNames: Array<String>

    init {
        /**
         * `subject` TEXT
         */
        val subjectColumn = SourceListColumn(this, "subject", 3)

        /**
         * `message_for_display` TEXT NOT NULL
         */
        val messageForDisplayColumn = ModifiedColumn(this, "message_for_display", 3)

        /**
         * `message_body` TEXT NOT NULL
         */
        val messageBodyColumn = RowIdColumn(this, "message_body", 4)

        // This val has no initializer at its declaration, so it must be assigned exactly once in
        // this block.
        receivedDateColumn = CallerIdColumn(this, "received_date", 4)

        /**
         * `is_read` BOOLEAN NOT NULL
         */
        val isReadColumn = SourceListColumn(this, "is_read", 4)

        /**
         * `created` INTEGER NOT NULL
         */
        val createdColumn = ModifiedColumn(this, "created", 4)

        columnNames = arrayOf(
            normalizedNumberColumn.getQualifiedName(),
            subjectColumn.getQualifiedName(),
            messageForDisplayColumn.getQualifiedName(),
            messageBodyColumn.getQualifiedName(),
            receivedDateColumn.getQualifiedName(),
            isReadColumn.getQualifiedName(),
            createdColumn.getQualifiedName(),
            idColumn.getQualifiedName()
        )
    }

    override fun getSelectFromTableClause(): String = "`junk_sms`"

    override fun getCreateIndexStatements(): List<String> {
        return listOf(
            "CREATE INDEX `index_normalized_number_on_junk_sms` ON `junk_sms` (`normalized_number`)",
            "CREATE INDEX `index_received_date_on_junk_sms` ON `junk_sms` (`received_date`)",
            "CREATE INDEX `index_is_read_on_junk_sms` ON `junk_sms` (`is_read`)"
        )
    }

    override fun getEscapedTableName(): String = "`junk_sms`"

    /**
     * Parameter indexes are 1-based, from normalized_number at 1 through created at 7, with id at
     * 8 only when skipId is false. subject takes contactName, is_read takes incoming as 1 or 0,
     * and created takes sentAt.
     */
    override fun bindArgs(statement: DatabaseStatement, model: Any, skipId: Boolean) {
        val junkSms = model as SmsMessage2
        statement.bindString(1, junkSms.normalizedNumber)
        val subject = junkSms.contactName
        // A missing contact name becomes SQL NULL, which the nullable subject column allows.
        if (subject != null) {
            statement.bindString(2, subject)
        } else {
            statement.bindNull(2)
        }
        statement.bindString(3, junkSms.messageForDisplay)
        statement.bindString(4, junkSms.messageBody)
        statement.bindLong(5, junkSms.timestamp)
        statement.bindLong(6, if (junkSms.incoming) 1L else 0L)
        statement.bindLong(7, junkSms.sentAt)
        if (!skipId) {
            statement.bindLong(8, junkSms.index.toLong())
        }
    }

    override fun getTableName(): String = "junk_sms"

    /**
     * Uses the same order as bindArgs but 0-based, with 7 slots, or 8 when the id is included. A
     * null contactName leaves slot 1 null, while a null number, display text or body throws
     * IllegalArgumentException.
     */
    override fun convertToArgs(model: Any, skipId: Boolean): Array<Any?> {
        val it = model as SmsMessage2
        val array = arrayOfNulls<Any>(if (skipId) 7 else 8)
        array[0] = it.normalizedNumber ?: throw IllegalArgumentException("JunkSms.normalizedNumber must not be null, or use @Nullable to declare it as NULL")
        it.contactName?.let { array[1] = it }
        array[2] = it.messageForDisplay ?: throw IllegalArgumentException("JunkSms.messageForDisplay must not be null, or use @Nullable to declare it as NULL")
        array[3] = it.messageBody ?: throw IllegalArgumentException("JunkSms.messageBody must not be null, or use @Nullable to declare it as NULL")
        array[4] = it.timestamp
        // Booleans are stored as integers, so incoming = true gives 1.
        array[5] = if (it.incoming) 1 else 0
        array[6] = it.sentAt

        if (!skipId) array[7] = it.index

        return array
    }

    /**
     * onConflict 0 gives a plain INSERT, 1 to 5 add the matching SQLite conflict clause, and any
     * other value throws. For example, 4 yields "INSERT OR IGNORE INTO `junk_sms` (...)". The id
     * column is left out, so SQLite assigns it through AUTOINCREMENT.
     */
    override fun getInsertStatement(onConflict: Int): String {
        val stringBuilder = StringBuilder("INSERT")
        when ( onConflict) {
            1 -> stringBuilder.append(" OR ROLLBACK")
            2 -> stringBuilder.append(" OR ABORT")
            3 -> stringBuilder.append(" OR FAIL")
            4 -> stringBuilder.append(" OR IGNORE")
            5 -> stringBuilder.append(" OR REPLACE")
            0 -> Unit
            else -> throw IllegalArgumentException("Invalid OnConflict algorithm: $onConflict")
        }

        return stringBuilder.append(" INTO `junk_sms` (`normalized_number`,`subject`,`message_for_display`,`message_body`,`received_date`,`is_read`,`created`) VALUES (?,?,?,?,?,?,?)").toString()
    }

    /**
     * The cast only changes the generic type; idColumn itself is returned unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getPrimaryKey(): ColumnDef<SmsMessage2, Int> = idColumn as ColumnDef<SmsMessage2, Int>

    override fun getDefaultResultColumns(): Array<String> = columnNames

    /**
     * There is no alias, so selects use the bare table name.
     */
    override fun getEscapedTableAlias(): String? = null

    override fun getCreateTableStatement(): String = "CREATE TABLE `junk_sms` (`normalized_number` TEXT NOT NULL, `subject` TEXT , `message_for_display` TEXT NOT NULL, `message_body` TEXT NOT NULL, `received_date` INTEGER NOT NULL, `is_read` BOOLEAN NOT NULL, `created` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)"

    override fun getModelClass(): Class<SmsMessage2> = SmsMessage2::class.java

    /**
     * Reads by position, so the cursor must list columns in columnNames order. subject is checked
     * for NULL first, and any nonzero is_read value, such as 1, sets incoming to true.
     */
    override fun newModelFromCursor(cursor: Cursor): Any {
        val junkSms = SmsMessage2()
        junkSms.normalizedNumber = cursor.getString(0)
        junkSms.contactName = if (cursor.isNull(1)) null else cursor.getString(1)
        junkSms.messageForDisplay = cursor.getString(2)
        junkSms.messageBody = cursor.getString(3)
        junkSms.timestamp = cursor.getLong(4)
        junkSms.incoming = cursor.getLong(5) != 0L
        junkSms.sentAt = cursor.getLong(6)
        junkSms.index = cursor.getInt(7)
        return junkSms
    }

    /**
     * Creating the instance also registers it, so registration happens once, when the companion is
     * first initialized.
     */
    companion object {
        // Shared instance, registered for the SmsMessage2 model class
        @JvmField
        val INSTANCE: JunkSmsTable = JunkSmsTable().also { Schemas.register(SmsMessage2::class.java, it) }
    }
}
