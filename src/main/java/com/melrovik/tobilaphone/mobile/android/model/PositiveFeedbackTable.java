/*
 * Describes the YellowPositiveFeedback table to Orma. It gives the SQL for the table and its
 * indexes, the insert statement, and how a PositiveFeedbackEntry becomes bound arguments or is
 * rebuilt from a cursor. The single INSTANCE is registered with Schemas for PositiveFeedbackEntry
 * when the class loads. Writing and reading share one column order: phoneNumber, strippedNumber,
 * callType, callDate, name, modified, with id last. bindArgs, convertToArgs, getInsertStatement,
 * columnNames and newModelFromCursor all depend on that order.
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

/**
 * 肯定的なフィードバックを保存するテーブルの定義。
 */
public final class PositiveFeedbackTable implements Schema<PositiveFeedbackEntry> {
    public static final PositiveFeedbackTable INSTANCE;

    public final SourceListColumn idColumn;
    public final RowIdColumn strippedNumberColumn;
    public final RowIdColumn modifiedColumn;

    public final String[] columnNames;

    static {
        // Registering in the static initialiser makes the schema lookup for PositiveFeedbackEntry
        // available as soon as the class loads. INSTANCE is assigned only after registering.
        PositiveFeedbackTable table = new PositiveFeedbackTable();
        Schemas.register(PositiveFeedbackEntry.class, table);
        INSTANCE = table;
    }

    /**
     * Only id, strippedNumber and modified are kept as fields, for the primary key and queries.
     * The other column objects exist only to supply qualified names for columnNames.
     */
    public PositiveFeedbackTable() {
        this.idColumn = new SourceListColumn(this, "id", 16);

        ModifiedColumn phoneNumberColumn = new ModifiedColumn(this, "phoneNumber", 16);
        this.strippedNumberColumn = new RowIdColumn(this, "strippedNumber", 18);

        CallerIdColumn callTypeColumn = new CallerIdColumn(this, "callType", 18);
        SourceListColumn callDateColumn = new SourceListColumn(this, "callDate", 17);
        ModifiedColumn nameColumn = new ModifiedColumn(this, "name", 17);

        this.modifiedColumn = new RowIdColumn(this, "modified", 19);

        // id is placed last to match newModelFromCursor, which reads index 6 into id. Moving it
        // would shift every field read from a cursor.
        columnNames = new String[]{phoneNumberColumn.getQualifiedName(), this.strippedNumberColumn.getQualifiedName(), callTypeColumn.getQualifiedName(), callDateColumn.getQualifiedName(), nameColumn.getQualifiedName(), this.modifiedColumn.getQualifiedName(), this.idColumn.getQualifiedName()};
    }

    @NonNull
    public final String getSelectFromTableClause() {
        // The appended empty string changes nothing; the clause is just the escaped table name.
        return "`YellowPositiveFeedback`" + "";
    }

    @NonNull
    public final List<String> getCreateIndexStatements() {
        // One index each on strippedNumber and modified, the two non-key columns held as fields.
        return Arrays.asList(new String[]{"CREATE INDEX `index_strippedNumber_on_YellowPositiveFeedback` ON `YellowPositiveFeedback` (`strippedNumber`)",
                "CREATE INDEX `index_modified_on_YellowPositiveFeedback` ON `YellowPositiveFeedback` (`modified`)"});
    }

    @NonNull
    public final String getEscapedTableName() {
        return "`YellowPositiveFeedback`";
    }

    /**
     * Binds by 1-based position in getInsertStatement's column order. When z is true, id is left
     * out to match the insert's six placeholders, so the database assigns it. Otherwise id is
     * bound at position 7.
     */
    public final void bindArgs(@NonNull DatabaseStatement statement, @NonNull Object obj, boolean z) {
        PositiveFeedbackEntry model = (PositiveFeedbackEntry) obj;
        statement.bindString(1, model.phoneNumber);
        statement.bindString(2, model.strippedNumber);
        statement.bindLong(3, model.callType);
        statement.bindLong(4, model.callDate);
        statement.bindString(5, model.name);
        statement.bindLong(6, model.modified);
        if (!z) {
            statement.bindLong(7, model.id);
        }
    }

    @NonNull
    public final String getTableName() {
        return "YellowPositiveFeedback";
    }

    /**
     * Builds positional values in the same order as bindArgs: 6 entries without id when z is true,
     * 7 with it. The three text columns are NOT NULL, so a null phoneNumber, strippedNumber or
     * name throws IllegalArgumentException, checked in that order.
     */
    @NonNull
    public final Object[] convertToArgs(@NonNull Object obj, boolean z) {
        PositiveFeedbackEntry model = (PositiveFeedbackEntry) obj;
        Object[] values = new Object[z ? 6 : 7];

        String str = model.phoneNumber;
        if (str == null) {
            throw new IllegalArgumentException("YellowPositiveFeedback.phoneNumber must not be null, or use @Nullable to declare it as NULL");
        } else {
            values[0] = str;
            str = model.strippedNumber;
            if (str == null) {
                throw new IllegalArgumentException("YellowPositiveFeedback.strippedNumber must not be null, or use @Nullable to declare it as NULL");
            } else {
                values[1] = str;
                values[2] = model.callType;
                values[3] = model.callDate;
                str = model.name;
                if (str == null) {
                    throw new IllegalArgumentException("YellowPositiveFeedback.name must not be null, or use @Nullable to declare it as NULL");
                } else {
                    values[4] = str;
                    values[5] = model.modified;
                    if (!z) {
                        values[6] = model.id;
                    }

                    return values;
                }
            }
        }
    }

    /**
     * standard picks SQLite's conflict clause: 0 plain INSERT, 1 ROLLBACK, 2 ABORT, 3 FAIL, 4
     * IGNORE, 5 REPLACE; any other value throws. For example, 4 gives "INSERT OR IGNORE INTO
     * `YellowPositiveFeedback` (...)". id is never listed.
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
        stringBuilder.append(" INTO `YellowPositiveFeedback` (`phoneNumber`,`strippedNumber`,`callType`,`callDate`,`name`,`modified`) VALUES (?,?,?,?,?,?)");
        return stringBuilder.toString();
    }

    @NonNull
    public final ColumnDef<PositiveFeedbackEntry, Integer> getPrimaryKey() {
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
        // strippedNumber is UNIQUE ON CONFLICT REPLACE, so storing a second row with the same
        // stripped number deletes the old row and keeps the new one under a new id. AUTOINCREMENT
        // keeps ids of deleted rows from being handed out again.
        return "CREATE TABLE `YellowPositiveFeedback` (`phoneNumber` TEXT NOT NULL, `strippedNumber` TEXT UNIQUE ON CONFLICT REPLACE NOT NULL, `callType` INTEGER NOT NULL, `callDate` INTEGER NOT NULL, `name` TEXT NOT NULL, `modified` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @NonNull
    public final Class<PositiveFeedbackEntry> getModelClass() {
        return PositiveFeedbackEntry.class;
    }

    /**
     * Reads by position 0 to 6, so the cursor must follow getDefaultResultColumns' order; any
     * other projection would put values into the wrong fields.
     */
    @NonNull
    public final Object newModelFromCursor(@NonNull Cursor cursor) {
        PositiveFeedbackEntry model = new PositiveFeedbackEntry();
        model.phoneNumber = cursor.getString(0);
        model.strippedNumber = cursor.getString(1);
        model.callType = cursor.getInt(2);
        model.callDate = cursor.getLong(3);
        model.name = cursor.getString(4);
        model.modified = cursor.getLong(5);
        model.id = cursor.getInt(6);
        return model;
    }
}
