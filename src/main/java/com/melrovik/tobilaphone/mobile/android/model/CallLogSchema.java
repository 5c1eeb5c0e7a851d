/*
 * Describes the CallLog table to the Orma ORM for CallLogEntry rows. It names eight columns,
 * builds the create-table, index and insert SQL, and converts entries to statement arguments and
 * from cursor rows. The constructor sets the order of columnNames, and newModelFromCursor reads by
 * position, so that order, the insert column list and the bind indexes must change together. A
 * single instance is registered for CallLogEntry when the class is initialised.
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


public final class CallLogSchema implements Schema<CallLogEntry>
{
    /**
     * Set once in the static block and registered there, so Schemas can find it by model class.
     */
    public static final CallLogSchema INSTANCE;
    public final ModifiedColumn idColumn;
    public final String[] columnNames;
    public final SourceListColumn createdColumn;

    static {
        Schemas.register(CallLogEntry.class, INSTANCE = new CallLogSchema());
    }

    /**
     * Each column object's class and index pick the getter it uses. With these four classes, index
     * 1 or 2 reads a CallLogEntry: for example, ModifiedColumn with 1 reads id, and
     * SourceListColumn with 2 reads created.
     */
    public CallLogSchema() {
        final String[] names = new String[8];
        this.idColumn = new ModifiedColumn(this, "id", 1);
        final ColumnDef strippedNumberColumn = new RowIdColumn(this, "strippedNumber", 1);
        final ColumnDef categoryIdColumn = new CallerIdColumn(this, "categoryId", 1);
        final ColumnDef doneOperationColumn = new SourceListColumn(this, "doneOperation", 1);
        final ColumnDef isOutgoingColumn = new ModifiedColumn(this, "isOutgoing", 2);
        final ColumnDef durationColumn = new RowIdColumn(this, "duration", 2);
        final ColumnDef datetimeColumn = new CallerIdColumn(this, "datetime", 2);
        this.createdColumn = new SourceListColumn(this, "created", 2);
        // id is placed last, so a default select returns the seven data columns at positions 0 to
        // 6 and id at 7, which is the order newModelFromCursor expects.
        names[0] = strippedNumberColumn.getEscapedName();
        names[1] = categoryIdColumn.getEscapedName();
        names[2] = doneOperationColumn.getEscapedName();
        names[3] = isOutgoingColumn.getEscapedName();
        names[4] = durationColumn.getEscapedName();
        names[5] = datetimeColumn.getEscapedName();
        names[6] = this.createdColumn.getEscapedName();
        names[7] = this.idColumn.getEscapedName();
        this.columnNames = names;
    }

    @Override
    @NonNull
    public String getSelectFromTableClause() {
        return "`CallLog`" + "";
    }

    @Override
    @NonNull
    public List<String> getCreateIndexStatements() {
        return Arrays.asList("CREATE INDEX `index_categoryId_on_CallLog` ON `CallLog` (`categoryId`)", "CREATE INDEX `index_datetime_on_CallLog` ON `CallLog` (`datetime`)", "CREATE INDEX `index_created_on_CallLog` ON `CallLog` (`created`)");
    }

    @Override
    @NonNull
    public String getEscapedTableName() {
        return "`CallLog`";
    }

    @Override
    public void bindArgs(@NonNull final DatabaseStatement contactStore, @NonNull final Object o, final boolean b) {
        final CallLogEntry callLogEntry = (CallLogEntry)o;
        contactStore.bindString(1, callLogEntry.strippedNumber);
        contactStore.bindLong(2, callLogEntry.categoryId);
        contactStore.bindLong(3, callLogEntry.doneOperation);
        contactStore.bindLong(4, callLogEntry.isOutgoing);
        contactStore.bindLong(5, callLogEntry.duration);
        contactStore.bindLong(6, callLogEntry.datetime);
        contactStore.bindLong(7, callLogEntry.created);
        if (!b) {
            contactStore.bindLong(8, callLogEntry.id);
        }
    }

    @Override
    @NonNull
    public String getTableName() {
        return "CallLog";
    }

    @Override
    @NonNull
    public Object[] convertToArgs(@NonNull final Object o, final boolean b) {
        final CallLogEntry callLogEntry = (CallLogEntry)o;
        Object[] array;
        // Seven slots when b is true (no id) and eight when it is false, matching bindArgs.
        if (b) {
            array = new Object[7];
        }
        else {
            array = new Object[8];
        }
        final String strippedNumber = callLogEntry.strippedNumber;
        // Only strippedNumber is checked: a null value throws IllegalArgumentException instead of
        // returning an array, and the other fields are copied without checks.
        if (strippedNumber != null) {
            array[0] = strippedNumber;
            array[1] = callLogEntry.categoryId;
            array[2] = callLogEntry.doneOperation;
            array[3] = callLogEntry.isOutgoing;
            array[4] = callLogEntry.duration;
            array[5] = callLogEntry.datetime;
            array[6] = callLogEntry.created;
            if (!b) {
                array[7] = callLogEntry.id;
            }
            return array;
        }
        throw new IllegalArgumentException("CallLog.strippedNumber must not be null, or use @Nullable to declare it as NULL");
    }

    @Override
    @NonNull
    public String getInsertStatement(final int arg) {
        final StringBuilder sb = new StringBuilder("INSERT");
        // Maps the conflict code to SQLite's clause: 0 gives plain INSERT, 1 ROLLBACK, 2 ABORT, 3
        // FAIL, 4 IGNORE and 5 REPLACE. Any other value, such as 6 or -1, throws
        // IllegalArgumentException.
        if (arg != 0) {
            if (arg != 1) {
                if (arg != 2) {
                    if (arg != 3) {
                        if (arg != 4) {
                            if (arg != 5) {
                                throw new IllegalArgumentException("Invalid OnConflict algorithm: " + arg);
                            }
                            sb.append(" OR REPLACE");
                        }
                        else {
                            sb.append(" OR IGNORE");
                        }
                    }
                    else {
                        sb.append(" OR FAIL");
                    }
                }
                else {
                    sb.append(" OR ABORT");
                }
            }
            else {
                sb.append(" OR ROLLBACK");
            }
        }
        // id is left out of the column list, so the seven placeholders line up with parameters 1
        // to 7 of bindArgs and SQLite assigns id on insert.
        return sb.append(" INTO `CallLog` (`strippedNumber`,`categoryId`,`doneOperation`,`isOutgoing`,`duration`,`datetime`,`created`) VALUES (?,?,?,?,?,?,?)").toString();
    }

    @Override
    @NonNull
    public ColumnDef<CallLogEntry, Long> getPrimaryKey() {
        return idColumn;
    }

    @Override
    @NonNull
    public String[] getDefaultResultColumns() {
        return columnNames;
    }

    @Override
    @Nullable
    public String getEscapedTableAlias() {
        return null;
    }

    @Override
    @NonNull
    public String getCreateTableStatement() {
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so the row id returned by an insert
        // equals id. categoryId and doneOperation default to 0; the other data columns must always
        // be supplied.
        return "CREATE TABLE `CallLog` (`strippedNumber` TEXT NOT NULL, `categoryId` INTEGER NOT NULL DEFAULT 0, `doneOperation` INTEGER NOT NULL DEFAULT 0, `isOutgoing` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `datetime` INTEGER NOT NULL, `created` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY)";
    }

    @Override
    @NonNull
    public Class<CallLogEntry> getModelClass() {
        return CallLogEntry.class;
    }

    @Override
    @NonNull
    public Object newModelFromCursor(@NonNull final Cursor cursor) {
        // Reads by position, so the cursor must follow the getDefaultResultColumns order.
        // categoryId, doneOperation, isOutgoing and duration are read with getInt; datetime,
        // created and id are read with getLong.
        final CallLogEntry callLogEntry = new CallLogEntry();
        callLogEntry.strippedNumber = cursor.getString(0);
        callLogEntry.categoryId = cursor.getInt(1);
        callLogEntry.doneOperation = cursor.getInt(2);
        callLogEntry.isOutgoing = cursor.getInt(3);
        callLogEntry.duration = cursor.getInt(4);
        callLogEntry.datetime = cursor.getLong(5);
        callLogEntry.created = cursor.getLong(6);
        callLogEntry.id = cursor.getLong(7);
        return callLogEntry;
    }
}
