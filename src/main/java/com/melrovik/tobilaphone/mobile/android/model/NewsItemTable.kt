/*
 * Maps NewsItem objects to the NewsItem SQLite table for Orma. It supplies the create-table and
 * index SQL, the insert SQL, statement binding, value arrays and cursor reading. Ten columns are
 * declared: nine data columns in a fixed order, followed by the autoincrement id. Every positional
 * method relies on that order, and a single instance is built and registered with Orma's schema
 * registry in the companion object.
 */
package com.melrovik.tobilaphone.mobile.android.model

import com.github.gfx.android.orma.Schema
import com.github.gfx.android.orma.ColumnDef
import com.github.gfx.android.orma.core.DatabaseStatement
import com.github.gfx.android.orma.internal.Schemas
import android.database.Cursor

class NewsItemTable : Schema<NewsItem> {
    /**
     * `id` INTEGER PRIMARY KEY AUTOINCREMENT
     */
    @JvmField val idColumn = CallerIdColumn(this, "id", 13)

    /**
     * Qualified names with id last, matching the cursor positions 0 to 9 used by
     * newModelFromCursor.
     */
    @JvmField val columnNames: Array<String>

    init {
        /**
         * `msg` TEXT NOT NULL
         */
        val msgColumn = SourceListColumn(this, "msg", 12)

        /**
         * `level` INTEGER NOT NULL
         */
        val levelColumn = ModifiedColumn(this, "level", 13)

        /**
         * `detail_url` TEXT NOT NULL
         */
        val detailUrlColumn = RowIdColumn(this, "detail_url", 14)

        /**
         * `read` INTEGER NOT NULL
         */
        val readColumn = CallerIdColumn(this, "read", 14)

        /**
         * `end_date` INTEGER NOT NULL
         */
        val endDateColumn = SourceListColumn(this, "end_date", 13)

        /**
         * `sid` INTEGER NOT NULL
         */
        val sidColumn = ModifiedColumn(this, "sid", 14)

        /**
         * `create_date` INTEGER NOT NULL
         */
        val createDateColumn = RowIdColumn(this, "create_date", 15)

        /**
         * `modified_date` INTEGER NOT NULL
         */
        val modifiedDateColumn = CallerIdColumn(this, "modified_date", 15)

        /**
         * `image_url` TEXT NOT NULL
         */
        val imageUrlColumn = RowIdColumn(this, "image_url", 13)

        columnNames = arrayOf(
            msgColumn.getQualifiedName(),
            levelColumn.getQualifiedName(),
            detailUrlColumn.getQualifiedName(),
            readColumn.getQualifiedName(),
            endDateColumn.getQualifiedName(),
            sidColumn.getQualifiedName(),
            createDateColumn.getQualifiedName(),
            modifiedDateColumn.getQualifiedName(),
            imageUrlColumn.getQualifiedName(),
            idColumn.getQualifiedName()
        )
    }

    /**
     * The select source is the bare escaped table name, with no alias or join.
     */
    override fun getSelectFromTableClause(): String = "`NewsItem`"

    override fun getCreateIndexStatements(): List<String> {
        return listOf(
            "CREATE INDEX `index_end_date_on_NewsItem` ON `NewsItem` (`end_date`)",
            "CREATE INDEX `index_sid_on_NewsItem` ON `NewsItem` (`sid`)",
            "CREATE INDEX `index_create_date_on_NewsItem` ON `NewsItem` (`create_date`)"
        )
    }

    override fun getEscapedTableName(): String = "`NewsItem`"

    /**
     * Binds the nine data columns at 1-based indexes 1 to 9 in columnNames order, then id at 10
     * only when skipId is false. Every field is a non-null Kotlin type, so no NULL binding is
     * needed, and Int fields such as level and sid are widened to Long.
     */
    override fun bindArgs(statement: DatabaseStatement, model: Any, skipId: Boolean) {
        val newsItem = model as NewsItem
        statement.bindString(1, newsItem.msg)
        statement.bindLong(2, newsItem.level.toLong())
        statement.bindString(3, newsItem.detailUrl)
        statement.bindLong(4, newsItem.read.toLong())
        statement.bindLong(5, newsItem.endDate)
        statement.bindLong(6, newsItem.sid.toLong())
        statement.bindLong(7, newsItem.createDate)
        statement.bindLong(8, newsItem.modifiedDate)
        statement.bindString(9, newsItem.imageUrl)
        if (!skipId) {
            statement.bindLong(10, newsItem.id)
        }
    }

    override fun getTableName(): String = "NewsItem"

    /**
     * Uses the same order as bindArgs but 0-based: 9 slots, or 10 with id in slot 9. Values keep
     * their Kotlin types, so level, read and sid stay Int and the dates stay Long.
     */
    override fun convertToArgs(model: Any, skipId: Boolean): Array<Any?> {
        val it = model as NewsItem
        val array = arrayOfNulls<Any>(if (skipId) 9 else 10)
        array[0] = it.msg
        array[1] = it.level
        array[2] = it.detailUrl
        array[3] = it.read
        array[4] = it.endDate
        array[5] = it.sid
        array[6] = it.createDate
        array[7] = it.modifiedDate
        array[8] = it.imageUrl

        if (!skipId) array[9] = it.id

        return array
    }

    /**
     * onConflict 0 means a plain INSERT, 1 to 5 pick ROLLBACK, ABORT, FAIL, IGNORE or REPLACE, and
     * anything else throws IllegalArgumentException. For example, 5 gives "INSERT OR REPLACE INTO
     * `NewsItem` (...) VALUES" with nine placeholders. id is not listed, so SQLite assigns it.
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

        return stringBuilder.append(" INTO `NewsItem` (`msg`,`level`,`detail_url`,`read`,`end_date`,`sid`,`create_date`,`modified_date`,`image_url`) VALUES (?,?,?,?,?,?,?,?,?)").toString()
    }

    /**
     * Only the generic type changes; the id column holds Long values to match NewsItem.id.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getPrimaryKey(): ColumnDef<NewsItem, Long> = idColumn as ColumnDef<NewsItem, Long>

    override fun getDefaultResultColumns(): Array<String> = columnNames

    override fun getEscapedTableAlias(): String? = null

    /**
     * Every data column is NOT NULL, matching the non-null fields, and the indexes from
     * getCreateIndexStatements cover end_date, sid and create_date.
     */
    override fun getCreateTableStatement(): String = "CREATE TABLE `NewsItem` (`msg` TEXT NOT NULL, `level` INTEGER NOT NULL, `detail_url` TEXT NOT NULL, `read` INTEGER NOT NULL, `end_date` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `create_date` INTEGER NOT NULL, `modified_date` INTEGER NOT NULL, `image_url` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)"

    override fun getModelClass(): Class<NewsItem> = NewsItem::class.java

    /**
     * Fields are read by position 0 to 9, so the cursor must list the columns in columnNames
     * order, with id last.
     */
    override fun newModelFromCursor(cursor: Cursor): Any {
        val newsItem = NewsItem()
        newsItem.msg = cursor.getString(0)
        newsItem.level = cursor.getInt(1)
        newsItem.detailUrl = cursor.getString(2)
        newsItem.read = cursor.getInt(3)
        newsItem.endDate = cursor.getLong(4)
        newsItem.sid = cursor.getInt(5)
        newsItem.createDate = cursor.getLong(6)
        newsItem.modifiedDate = cursor.getLong(7)
        newsItem.imageUrl = cursor.getString(8)
        newsItem.id = cursor.getLong(9)
        return newsItem
    }

    /**
     * Building the instance also registers it, so registration happens once, when the companion is
     * first initialized.
     */
    companion object {
        // Shared instance, registered for the NewsItem model class
        @JvmField
        val INSTANCE: NewsItemTable = NewsItemTable().also { Schemas.register(NewsItem::class.java, it) }
    }
}
