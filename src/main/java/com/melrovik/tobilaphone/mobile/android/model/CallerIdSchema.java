/*
 * Maps Warning objects onto the callerids_3rd table for the Orma ORM and supplies the SQL to
 * create it, index it and insert into it. Warning.title, message and timestamp map, in that order,
 * to callerid, source_list and modified. bindArgs, convertToArgs, the insert column list and
 * newModelFromCursor all rely on that order. The single instance is registered for Warning when
 * the class loads.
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


public final class CallerIdSchema implements Schema<Warning>
{
    public static final CallerIdSchema INSTANCE;
    public final CallerIdColumn callerIdColumn;
    public final String[] columnNames;
    public final RowIdColumn rowIdColumn;

    static {
        Schemas.register(Warning.class, INSTANCE = new CallerIdSchema());
    }

    public CallerIdSchema() {
        final String[] names = new String[3];
        // _rowid_ is SQLite's implicit row id, which the create statement does not declare. This
        // column uses RowIdColumn index 0, whose get throws NoValueException, so reading the key
        // from a Warning through it always throws.
        this.rowIdColumn = new RowIdColumn(this, "_rowid_", 0);
        // On each of these column classes, index 0 reads a Warning field: CallerIdColumn reads
        // title, SourceListColumn reads message, and ModifiedColumn reads timestamp.
        this.callerIdColumn = new CallerIdColumn(this, "callerid", 0);
        final ColumnDef sourceListColumn = new SourceListColumn(this, "source_list", 0);
        final ColumnDef modifiedColumn = new ModifiedColumn(this, "modified", 0);
        // _rowid_ is left out of the default result columns, so a default select yields exactly
        // the three positions that newModelFromCursor reads.
        names[0] = this.callerIdColumn.getEscapedName();
        names[1] = sourceListColumn.getEscapedName();
        names[2] = modifiedColumn.getEscapedName();
        this.columnNames = names;
    }

    @Override
    @NonNull
    public String getSelectFromTableClause() {
        return "`callerids_3rd`" + "";
    }

    @Override
    @NonNull
    public List<String> getCreateIndexStatements() {
        return Arrays.asList("CREATE INDEX `index_callerid_on_callerids_3rd` ON `callerids_3rd` (`callerid`)");
    }

    @Override
    @NonNull
    public String getEscapedTableName() {
        return "`callerids_3rd`";
    }

    @Override
    public void bindArgs(@NonNull final DatabaseStatement contactStore, @NonNull final Object o, final boolean b) {
        final Warning warning = (Warning)o;
        contactStore.bindString(1, warning.title);
        contactStore.bindString(2, warning.message);
        contactStore.bindLong(3, warning.timestamp);
    }

    @Override
    @NonNull
    public String getTableName() {
        return "callerids_3rd";
    }

    @Override
    @NonNull
    public Object[] convertToArgs(@NonNull final Object o, final boolean b) {
        final Warning warning = (Warning)o;
        final String title = warning.title;
        // title is checked before message, so a Warning with both null fails on the title check;
        // timestamp is not checked. The array has three elements whatever b is.
        if (title != null) {
            final String message = warning.message;
            if (message != null) {
                return new Object[] { title, message, warning.timestamp };
            }
            throw new IllegalArgumentException("BlackNumber.level must not be null, or use @Nullable to declare it as NULL");
        }
        throw new IllegalArgumentException("BlackNumber.hashedNumber must not be null, or use @Nullable to declare it as NULL");
    }

    @Override
    @NonNull
    public String getInsertStatement(final int arg) {
        final StringBuilder sb = new StringBuilder("INSERT");
        // Same mapping as the call-log schema: 0 gives plain INSERT, 1 to 5 add ROLLBACK, ABORT,
        // FAIL, IGNORE or REPLACE, and any other value throws IllegalArgumentException.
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
        return sb.append(" INTO `callerids_3rd` (`callerid`,`source_list`,`modified`) VALUES (?,?,?)").toString();
    }

    @Override
    @NonNull
    public ColumnDef<Warning, Long> getPrimaryKey() {
        return rowIdColumn;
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
        // No column is declared as primary key, so rows are identified only by SQLite's implicit
        // rowid.
        return "CREATE TABLE `callerids_3rd` (`callerid` TEXT NOT NULL, `source_list` TEXT NOT NULL, `modified` INTEGER NOT NULL)";
    }

    @Override
    @NonNull
    public Class<Warning> getModelClass() {
        return Warning.class;
    }

    @Override
    @NonNull
    public Object newModelFromCursor(@NonNull final Cursor cursor) {
        final Warning warning = new Warning();
        warning.title = cursor.getString(0);
        warning.message = cursor.getString(1);
        warning.timestamp = cursor.getLong(2);
        return warning;
    }
}
