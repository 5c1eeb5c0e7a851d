package com.melrovik.tobilaphone.mobile.android.model

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import D1.k_2
import i.b_2
import i.i_2

/**
 * Maps JunkSms to the `junk_sms` table. The column order here drives statement binding, value
 * arrays and cursor reads, so all of them must change together.
 */
class JunkSmsTable : i_2<JunkSms> {
    /**
     * `id` INTEGER PRIMARY KEY AUTOINCREMENT
     */
    val idColumn = RowIdColumn(this, "id", 3)

    /**
     * `normalized_number` TEXT NOT NULL
     */
    val normalizedNumberColumn = CallerIdColumn(this, "normalized_number", 3)

    /**
     * `received_date` INTEGER NOT NULL
     */
    val receivedDateColumn: CallerIdColumn

    /**
     * Same order as CREATE TABLE, with id last. m() reads the cursor by these positions, so id is
     * at index 7.
     */
    val columnNames: Array<String>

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
            normalizedNumberColumn.b(),
            subjectColumn.b(),
            messageForDisplayColumn.b(),
            messageBodyColumn.b(),
            receivedDateColumn.b(),
            isReadColumn.b(),
            createdColumn.b(),
            idColumn.b()
        )
    }

    /**
     * Backtick-quoted for use inside SQL text; e() returns the bare name.
     */
    override fun a(): String = "`junk_sms`"

    override fun b(): List<String> {
        return listOf(
            "CREATE INDEX `index_normalized_number_on_junk_sms` ON `junk_sms` (`normalized_number`)",
            "CREATE INDEX `index_received_date_on_junk_sms` ON `junk_sms` (`received_date`)",
            "CREATE INDEX `index_is_read_on_junk_sms` ON `junk_sms` (`is_read`)"
        )
    }

    override fun c(): String = "`junk_sms`"

    /**
     * Positions 1..7 match the INSERT column list in g(). id goes to position 8 only when skipId
     * is false. A null subject is bound as SQL NULL.
     */
    override fun d(statement: k_2, model: Any, skipId: Boolean) {
        val junkSms = model as JunkSms
        statement.e(1, junkSms.normalizedNumber)
        val subject = junkSms.subject
        if (subject != null) {
            statement.e(2, subject)
        } else {
            (statement.a as SQLiteStatement).bindNull(2)
        }
        statement.e(3, junkSms.messageForDisplay)
        statement.e(4, junkSms.messageBody)
        statement.d(5, junkSms.receivedDate)
        // is_read is stored as 1 or 0.
        statement.d(6, if (junkSms.isRead) 1L else 0L)
        statement.d(7, junkSms.created)
        if (!skipId) {
            statement.d(8, junkSms.id.toLong())
        }
    }

    override fun e(): String = "junk_sms"

    /**
     * Values follow the columnNames order: 7 entries without id, 8 with it. A null subject leaves
     * slot 1 null. Null required text throws IllegalArgumentException.
     */
    override fun f(model: Any, skipId: Boolean): Array<Any?> {
        val it = model as JunkSms
        val array = arrayOfNulls<Any>(if (skipId) 7 else 8)
        array[0] = it.normalizedNumber ?: throw IllegalArgumentException("JunkSms.normalizedNumber must not be null, or use @Nullable to declare it as NULL")
        it.subject?.let { array[1] = it }
        array[2] = it.messageForDisplay ?: throw IllegalArgumentException("JunkSms.messageForDisplay must not be null, or use @Nullable to declare it as NULL")
        array[3] = it.messageBody ?: throw IllegalArgumentException("JunkSms.messageBody must not be null, or use @Nullable to declare it as NULL")
        array[4] = it.receivedDate
        array[5] = if (it.isRead) 1 else 0
        array[6] = it.created

        if (!skipId) array[7] = it.id

        return array
    }

    /**
     * Codes 0..5 pick the SQLite conflict clause, e.g. 4 gives "INSERT OR IGNORE INTO `junk_sms`
     * ...". Any other code throws. id is left out so AUTOINCREMENT assigns it.
     */
    override fun g(onConflict: Int): String {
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

    @Suppress("UNCHECKED_CAST")
    override fun h(): b_2<JunkSms, Int> = idColumn as b_2<JunkSms, Int>

    override fun i(): Array<String> = columnNames

    override fun j(): String? = null

    override fun k(): String = "CREATE TABLE `junk_sms` (`normalized_number` TEXT NOT NULL, `subject` TEXT , `message_for_display` TEXT NOT NULL, `message_body` TEXT NOT NULL, `received_date` INTEGER NOT NULL, `is_read` BOOLEAN NOT NULL, `created` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)"

    override fun l(): Class<JunkSms> = JunkSms::class.java

    /**
     * Reads by position, so the cursor must be projected in columnNames order. Any non-zero
     * is_read becomes true.
     */
    override fun m(cursor: Cursor): Any {
        val junkSms = JunkSms()
        junkSms.normalizedNumber = cursor.getString(0)
        junkSms.subject = if (cursor.isNull(1)) null else cursor.getString(1)
        junkSms.messageForDisplay = cursor.getString(2)
        junkSms.messageBody = cursor.getString(3)
        junkSms.receivedDate = cursor.getLong(4)
        junkSms.isRead = cursor.getLong(5) != 0L
        junkSms.created = cursor.getLong(6)
        junkSms.id = cursor.getInt(7)
        return junkSms
    }

    companion object {
        // Shared instance, registered for the JunkSms model class
        @JvmField
        val INSTANCE: JunkSmsTable = JunkSmsTable().also { l.c.a.put(JunkSms::class.java, it) }
    }
}
