/*
 * Describes the YellowPageCache table to Orma. It gives the SQL for the table and its three
 * indexes, the insert statement, and how a YellowPageCacheEntry becomes bound arguments or is
 * rebuilt from a cursor. The single INSTANCE is registered with Schemas for YellowPageCacheEntry
 * when the class loads. Every write and read path uses one column order: name, displayNumber,
 * strippedNumber, area, isInYellowPage, cached, with id last. UpsertWrapper writes rows of this
 * table through ContentValues under the same column names.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.core.DatabaseStatement;
import com.github.gfx.android.orma.internal.Schemas;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import java.util.Arrays;
import java.util.List;

public final class YellowPageCacheTable implements Schema<YellowPageCacheEntry> {
    public static final YellowPageCacheTable INSTANCE;
    public final CallerIdColumn inYellowPageColumn;
    public final ModifiedColumn strippedNumberColumn;
    public final RowIdColumn idColumn;
    public final SourceListColumn cachedColumn;
    public final String[] columnNames;

    static {
        // Registering in the static initialiser makes the schema lookup for YellowPageCacheEntry
        // available on class load, before INSTANCE is read.
        YellowPageCacheTable table = new YellowPageCacheTable();
        Schemas.register(YellowPageCacheEntry.class, table);
        INSTANCE = table;
    }

    /**
     * id, strippedNumber, isInYellowPage and cached are kept as fields; name, displayNumber and
     * area exist only to give columnNames their qualified names.
     */
    public YellowPageCacheTable() {
        idColumn = new RowIdColumn(this, "id", 16);
        CallerIdColumn nameColumn = new CallerIdColumn(this, "name", 16);
        SourceListColumn displayNumberColumn = new SourceListColumn(this, "displayNumber", 14);
        strippedNumberColumn = new ModifiedColumn(this, "strippedNumber", 15);
        RowIdColumn areaColumn = new RowIdColumn(this, "area", 17);
        inYellowPageColumn = new CallerIdColumn(this, "isInYellowPage", 17);
        cachedColumn = new SourceListColumn(this, "cached", 15);
        // id is placed last, matching newModelFromCursor's read of index 6.
        columnNames = new String[]{nameColumn.getQualifiedName(), displayNumberColumn.getQualifiedName(), strippedNumberColumn.getQualifiedName(), areaColumn.getQualifiedName(), inYellowPageColumn.getQualifiedName(), cachedColumn.getQualifiedName(), idColumn.getQualifiedName()};
    }

    @NonNull
    public final String getSelectFromTableClause() {
        // The appended empty string changes nothing; the clause is just the escaped table name.
        return "`YellowPageCache`" + "";
    }

    @NonNull
    public final List<String> getCreateIndexStatements() {
        // One index each on strippedNumber, isInYellowPage and cached, the three non-key columns
        // held as fields.
        return Arrays.asList("CREATE INDEX `index_strippedNumber_on_YellowPageCache` ON `YellowPageCache` (`strippedNumber`)", "CREATE INDEX `index_isInYellowPage_on_YellowPageCache` ON `YellowPageCache` (`isInYellowPage`)", "CREATE INDEX `index_cached_on_YellowPageCache` ON `YellowPageCache` (`cached`)");
    }

    @NonNull
    public final String getEscapedTableName() {
        return "`YellowPageCache`";
    }

    /**
     * Binds by 1-based position in getInsertStatement's order, and isInYellowPage comes from the
     * entry's inYellowPage field. When z is true, id is skipped to match the six placeholders;
     * otherwise it goes to position 7.
     */
    public final void bindArgs(@NonNull DatabaseStatement statement, @NonNull Object obj, boolean z) {
        YellowPageCacheEntry model = (YellowPageCacheEntry) obj;
        statement.bindString(1, model.name);
        statement.bindString(2, model.displayNumber);
        statement.bindString(3, model.strippedNumber);
        statement.bindString(4, model.area);
        statement.bindLong(5, model.inYellowPage);
        statement.bindLong(6, model.cached);
        if (!z) {
            statement.bindLong(7, model.id);
        }
    }

    @NonNull
    public final String getTableName() {
        return "YellowPageCache";
    }

    @NonNull
    public final Object[] convertToArgs(@NonNull Object obj, boolean z) {
        // Same order as bindArgs, with 6 slots when z is true and 7 otherwise. The four text
        // columns are NOT NULL, so a null name, displayNumber, strippedNumber or area throws
        // IllegalArgumentException, checked in that order.
        YellowPageCacheEntry model = (YellowPageCacheEntry) obj;
        Object[] values;
        String value;
        if (z) {
            values = new Object[6];
        } else {
            values = new Object[7];
        }
        value = model.name;
        if (value == null) {
            throw new IllegalArgumentException("YellowPageCache.name must not be null, or use @Nullable to declare it as NULL");
        } else {
            values[0] = value;
            value = model.displayNumber;
            if (value == null) {
                throw new IllegalArgumentException("YellowPageCache.displayNumber must not be null, or use @Nullable to declare it as NULL");
            } else {
                values[1] = value;
                value = model.strippedNumber;
                if (value == null) {
                    throw new IllegalArgumentException("YellowPageCache.strippedNumber must not be null, or use @Nullable to declare it as NULL");
                } else {
                    values[2] = value;
                    value = model.area;
                    if (value == null) {
                        throw new IllegalArgumentException("YellowPageCache.area must not be null, or use @Nullable to declare it as NULL");
                    } else {
                        values[3] = value;
                        values[4] = model.inYellowPage;
                        values[5] = model.cached;
                        if (!z) {
                            values[6] = model.id;
                        }
                        return values;
                    }
                }
            }
        }
    }

    /**
     * standard maps 0 to plain INSERT and 1 to 5 to ROLLBACK, ABORT, FAIL, IGNORE and REPLACE; any
     * other value throws. For example, 2 gives "INSERT OR ABORT INTO `YellowPageCache` (...)". id
     * is never listed, so the database assigns it.
     */
    @NonNull
    public final String getInsertStatement(int standard) {
        StringBuilder stringBuilder = new StringBuilder("INSERT");
        switch (standard) {
            case 0:
                break;
            case 1:
                stringBuilder.append(" OR ROLLBACK");
                break;
            case 2:
                stringBuilder.append(" OR ABORT");
                break;
            case 3:
                stringBuilder.append(" OR FAIL");
                break;
            case 4:
                stringBuilder.append(" OR IGNORE");
                break;
            case 5:
                stringBuilder.append(" OR REPLACE");
                break;
            default:
                throw new IllegalArgumentException("Invalid OnConflict algorithm: " + standard);
        }
        stringBuilder.append(" INTO `YellowPageCache` (`name`,`displayNumber`,`strippedNumber`,`area`,`isInYellowPage`,`cached`) VALUES (?,?,?,?,?,?)");
        return stringBuilder.toString();
    }

    @NonNull
    public final ColumnDef<YellowPageCacheEntry, Integer> getPrimaryKey() {
        return this.idColumn;
    }

    @NonNull
    public final String[] getDefaultResultColumns() {
        return this.columnNames;
    }

    @Nullable
    public final String getEscapedTableAlias() {
        return null;
    }

    @NonNull
    public final String getCreateTableStatement() {
        // strippedNumber is UNIQUE ON CONFLICT REPLACE, so caching the same stripped number again
        // replaces the older row. Unlike YellowPositiveFeedback, id has no AUTOINCREMENT, so
        // SQLite may reuse the id of a deleted row.
        return "CREATE TABLE `YellowPageCache` (`name` TEXT NOT NULL, `displayNumber` TEXT NOT NULL, `strippedNumber` TEXT UNIQUE ON CONFLICT REPLACE NOT NULL, `area` TEXT NOT NULL, `isInYellowPage` INTEGER NOT NULL, `cached` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY)";
    }

    @NonNull
    public final Class<YellowPageCacheEntry> getModelClass() {
        return YellowPageCacheEntry.class;
    }

    /**
     * Reads by position 0 to 6, so the cursor has to use getDefaultResultColumns' order; column 4,
     * isInYellowPage, fills inYellowPage.
     */
    @NonNull
    public final Object newModelFromCursor(@NonNull Cursor cursor) {
        YellowPageCacheEntry model = new YellowPageCacheEntry();
        model.name = cursor.getString(0);
        model.displayNumber = cursor.getString(1);
        model.strippedNumber = cursor.getString(2);
        model.area = cursor.getString(3);
        model.inYellowPage = cursor.getInt(4);
        model.cached = cursor.getLong(5);
        model.id = cursor.getInt(6);
        return model;
    }
}
