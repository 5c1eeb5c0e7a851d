/*
 * Maps RegisterInfo objects to the my_list_number table for the Orma library. The table has ten
 * data columns (number, name, type, block reason, memo, modification time and three flags) plus an
 * autoincrement id. A static block registers one instance for RegisterInfo when the class loads.
 * Writes go through bindArgs or convertToArgs in INSERT column order, and reads come back through
 * newModelFromCursor by position. Booleans are stored as 1 or 0 in both directions.
 * normalized_number is unique with ON CONFLICT REPLACE, so saving a number that is already listed
 * replaces the earlier row.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.gfx.android.orma.core.DatabaseStatement;
import com.github.gfx.android.orma.internal.Schemas;
import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.Schema;

import java.util.Arrays;
import java.util.List;

/**
 * マイリスト
 */
public final class MyListNumberTable implements Schema<RegisterInfo> {
    public static final MyListNumberTable INSTANCE;

    /**
     * Only id, normalized_number, type, modified and canBeSentToMelrovik are kept as fields.
     * MyListNumberUpdate.setType reads typeColumn from here.
     */
    public final CallerIdColumn idColumn;

    public final ModifiedColumn normalizedNumberColumn;

    public final CallerIdColumn typeColumn;

    public final RowIdColumn modifiedColumn;

    public final CallerIdColumn canBeSentToMelrovikColumn;

    /**
     * Qualified column names in read order: the ten data columns, then id at index 10, matching
     * newModelFromCursor.
     */
    public final String[] columnNames;

    public MyListNumberTable() {
        idColumn = new CallerIdColumn(this, "id", 10);
        ColumnDef<RegisterInfo, String> inputNumberColumn = new SourceListColumn(this, "input_number", 10);
        normalizedNumberColumn = new ModifiedColumn(this, "normalized_number", 11);
        ColumnDef<RegisterInfo, String> nameColumn = new RowIdColumn(this, "name", 11);
        typeColumn = new CallerIdColumn(this, "type", 11);
        ColumnDef<RegisterInfo, Integer> reasonForBlockColumn = new SourceListColumn(this, "reason_for_block", 11);
        ColumnDef<RegisterInfo, String> memoColumn = new ModifiedColumn(this, "memo", 12);
        modifiedColumn = new RowIdColumn(this, "modified", 12);
        canBeSentToMelrovikColumn = new CallerIdColumn(this, "canBeSentToMelrovik", 12);
        ColumnDef<RegisterInfo, Boolean> applyToPhoneColumn = new ModifiedColumn(this, "apply_to_phone", 10);
        ColumnDef<RegisterInfo, Boolean> applyToMessageColumn = new RowIdColumn(this, "apply_to_message", 10);

        columnNames = new String[]{
                inputNumberColumn.getQualifiedName(),
                normalizedNumberColumn.getQualifiedName(),
                nameColumn.getQualifiedName(),
                typeColumn.getQualifiedName(),
                reasonForBlockColumn.getQualifiedName(),
                memoColumn.getQualifiedName(),
                modifiedColumn.getQualifiedName(),
                canBeSentToMelrovikColumn.getQualifiedName(),
                applyToPhoneColumn.getQualifiedName(),
                applyToMessageColumn.getQualifiedName(),
                idColumn.getQualifiedName()
        };

    }

    static {
        // Registers the table under RegisterInfo.class during class initialization.
        final MyListNumberTable instance = new MyListNumberTable();
        // INSTANCE and the Schemas entry are the same object, created once per class load.
        Schemas.register(RegisterInfo.class, instance);
        INSTANCE = instance;
    }

    @Override
    public final void bindArgs(@NonNull DatabaseStatement statement, @NonNull Object entity,
                                 boolean withoutPrimaryKey) {
        final RegisterInfo model = (RegisterInfo) entity;
        // Positions follow the INSERT column list. Strings are passed through unchanged; the null
        // checks exist only in convertToArgs.
        statement.bindString(1, model.inputNumber);
        statement.bindString(2, model.normalizedNumber);
        statement.bindString(3, model.name);
        statement.bindLong(4, model.type);
        statement.bindLong(5, model.reasonForBlock);
        statement.bindString(6, model.memo);
        statement.bindLong(7, model.modified);
        // Each boolean becomes 1L or 0L to fill its BOOLEAN column.
        final long tmpCanBeSentToMelrovik = model.canBeSentToMelrovik ? 1L : 0L;
        statement.bindLong(8, tmpCanBeSentToMelrovik);
        final long tmpApplyToPhone = model.applyToPhone ? 1L : 0L;
        statement.bindLong(9, tmpApplyToPhone);
        final long tmpApplyToMessage = model.applyToMessage ? 1L : 0L;
        statement.bindLong(10, tmpApplyToMessage);
        if (!withoutPrimaryKey) {
            // id goes to position 11 only when the key is included. The statement from
            // getInsertStatement has ten placeholders.
            statement.bindLong(11, model.id);
        }
    }

    @Override
    @NonNull
    public final String getSelectFromTableClause() {
        return "`my_list_number`" + "";
    }

    @Override
    @NonNull
    public final List<String> getCreateIndexStatements() {
        // Five single-column indexes, one each on normalized_number, name, type, modified and
        // canBeSentToMelrovik.
        return Arrays.asList(
                "CREATE INDEX `index_normalized_number_on_my_list_number` ON `my_list_number` (`normalized_number`)",
                "CREATE INDEX `index_name_on_my_list_number` ON `my_list_number` (`name`)",
                "CREATE INDEX `index_type_on_my_list_number` ON `my_list_number` (`type`)",
                "CREATE INDEX `index_modified_on_my_list_number` ON `my_list_number` (`modified`)",
                "CREATE INDEX `index_canBeSentToMelrovik_on_my_list_number` ON `my_list_number` (`canBeSentToMelrovik`)"
        );
    }

    @Override
    @NonNull
    public final String getEscapedTableName() {
        return "`my_list_number`";
    }

    @Override
    @NonNull
    public final Object[] convertToArgs(@NonNull Object entity, boolean withoutPrimaryKey) {
        final RegisterInfo model = (RegisterInfo) entity;
        // Ten slots without the key and eleven with it. Slot i matches bind position i + 1.
        final Object[] values = new Object[withoutPrimaryKey ? 10 : 11];
        final String tmpInputNumber = model.inputNumber;
        // A null inputNumber, normalizedNumber, name or memo throws IllegalArgumentException
        // before the array is returned. type, reasonForBlock and modified are primitives and
        // cannot be null.
        if (tmpInputNumber == null) {
            throw new IllegalArgumentException("MyListNumber.inputNumber must not be null, or use @Nullable to declare it as NULL");
        } else {
            values[0] = tmpInputNumber;
        }
        final String tmpNormalizedNumber = model.normalizedNumber;
        if (tmpNormalizedNumber == null) {
            throw new IllegalArgumentException("MyListNumber.normalizedNumber must not be null, or use @Nullable to declare it as NULL");
        } else {
            values[1] = tmpNormalizedNumber;
        }
        final String tmpName = model.name;
        if (tmpName == null) {
            throw new IllegalArgumentException("MyListNumber.name must not be null, or use @Nullable to declare it as NULL");
        } else {
            values[2] = tmpName;
        }
        int tmpType = model.type;
        values[3] = tmpType;
        final int tmpReasonForBlock = model.reasonForBlock;
        values[4] = tmpReasonForBlock;
        final String tmpMemo = model.memo;
        if (tmpMemo == null) {
            throw new IllegalArgumentException("MyListNumber.memo must not be null, or use @Nullable to declare it as NULL");
        } else {
            values[5] = tmpMemo;
        }
        values[6] = model.modified;
        // Booleans become Integer 1 or 0 here, while bindArgs binds them as long.
        final int tmpCanBeSentToMelrovik = model.canBeSentToMelrovik ? 1 : 0;
        values[7] = tmpCanBeSentToMelrovik;
        final int tmpApplyToPhone = model.applyToPhone ? 1 : 0;
        values[8] = tmpApplyToPhone;
        final int tmpApplyToMessage = model.applyToMessage ? 1 : 0;
        values[9] = tmpApplyToMessage;
        if (!withoutPrimaryKey) {
            values[10] = model.id;
        }
        return values;
    }

    @Override
    @NonNull
    public final String getTableName() {
        return "my_list_number";
    }

    @NonNull
    @Override
    public final String getInsertStatement(int onConflict) {
        // With 0, no clause is added, so the column's own ON CONFLICT REPLACE decides a clash on
        // normalized_number. An explicit clause such as OR ABORT overrides the column's rule, per
        // SQLite. Values outside 0 to 5 throw IllegalArgumentException.
        final StringBuilder insert = new StringBuilder("INSERT");
        switch (onConflict) {
            case 0:
                break;
            case 1:
                insert.append(" OR ROLLBACK");
                break;
            case 2:
                insert.append(" OR ABORT");
                break;
            case 3:
                insert.append(" OR FAIL");
                break;
            case 4:
                insert.append(" OR IGNORE");
                break;
            case 5:
                insert.append(" OR REPLACE");
                break;
            default:
                throw new IllegalArgumentException("Invalid OnConflict algorithm: " + onConflict);
        }
        // id is omitted so AUTOINCREMENT assigns it. Every other column is listed, so the table's
        // DEFAULT values never apply through this statement.
        insert.append(" INTO ")
                .append("`my_list_number`")
                .append(" (")
                .append("`input_number`,`normalized_number`,`name`,`type`,`reason_for_block`,`memo`,`modified`,`canBeSentToMelrovik`,`apply_to_phone`,`apply_to_message`")
                .append(") VALUES (?,?,?,?,?,?,?,?,?,?)");
        return insert.toString();
    }

    @NonNull
    @Override
    public final ColumnDef<RegisterInfo, Long> getPrimaryKey() {
        // idColumn also serves as the primary key and is last in columnNames.
        return idColumn;
    }

    @NonNull
    @Override
    public final String[] getDefaultResultColumns() {
        return columnNames;
    }

    @Nullable
    @Override
    public final String getEscapedTableAlias() {
        return null;
    }

    @NonNull
    @Override
    public final String getCreateTableStatement() {
        // apply_to_message defaults to 0 here, while the RegisterInfo field starts true.
        // reason_for_block defaults to -1, the value of RegisterInfoReason.defaultValue. Inserting
        // a row whose normalized_number already exists deletes the old row and inserts the new
        // one, which gets a new id.
        return "CREATE TABLE `my_list_number` (`input_number` TEXT NOT NULL, `normalized_number` TEXT UNIQUE ON CONFLICT REPLACE NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `reason_for_block` INTEGER NOT NULL DEFAULT -1, `memo` TEXT NOT NULL, `modified` INTEGER NOT NULL, `canBeSentToMelrovik` BOOLEAN NOT NULL DEFAULT false, `apply_to_phone` BOOLEAN NOT NULL DEFAULT 1, `apply_to_message` BOOLEAN NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @NonNull
    @Override
    public final Class<RegisterInfo> getModelClass() {
        return RegisterInfo.class;
    }

    @NonNull
    @Override
    public final Object newModelFromCursor(@NonNull Cursor cursor) {
        final RegisterInfo model = new RegisterInfo();
        // Positions match columnNames. Any nonzero stored flag reads back as true, and id comes
        // from index 10.
        model.inputNumber = cursor.getString(0);
        model.normalizedNumber = cursor.getString(1);
        model.name = cursor.getString(2);
        model.type = cursor.getInt(3);
        model.reasonForBlock = cursor.getInt(4);
        model.memo = cursor.getString(5);
        model.modified = cursor.getLong(6);
        final long tmpCanBeSentToMelrovik = cursor.getLong(7);
        model.canBeSentToMelrovik = tmpCanBeSentToMelrovik != 0L;
        final long tmpApplyToPhone = cursor.getLong(8);
        model.applyToPhone = tmpApplyToPhone != 0L;
        final long tmpApplyToMessage = cursor.getLong(9);
        model.applyToMessage = tmpApplyToMessage != 0L;
        final long tmpId = cursor.getLong(10);
        model.id = tmpId;

        return model;
    }

}
