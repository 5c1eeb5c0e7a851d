/*
 * Describes the monthly_reports table to the Orma library: one row per year and month with
 * nineteen integer counters, plus an autoincrement id. The static block registers a single
 * instance for MonthlyReport when the class loads. The library then uses the SQL strings to create
 * the table and its index. It uses bindArgs or convertToArgs to turn a model into arguments, and
 * newModelFromCursor to read a row back. All of these depend on one shared column order: the
 * nineteen data columns as listed in the CREATE statement, then id last.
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
 * One class that holds information about an entity.
 */
public final class MonthlyReportTable implements Schema<MonthlyReport> {
    /**
     * The registered instance.
     */
    public static final MonthlyReportTable INSTANCE;

    /**
     * {@link ColumnProperty} refers to {@link MonthlyReport#year}.
     */
    public final ModifiedColumn yearColumn;

    /**
     * {@link ColumnProperty} refers to {@link MonthlyReport#month}.
     */
    public final RowIdColumn monthColumn;

    /**
     * {@link ColumnProperty} refers to {@link MonthlyReport#id}.
     */
    public final CallerIdColumn idColumn;

    /**
     * Qualified names in the order newModelFromCursor reads them: the data columns first, then id
     * at index 19. Reordering this array without changing those indices would put values into the
     * wrong fields.
     */
    public final String[] columnNames;

    public MonthlyReportTable() {
        // Only year, month and id are kept as fields. The other column objects exist just long
        // enough to give their qualified names to columnNames.
        idColumn = new CallerIdColumn(this, "id", 7);
        yearColumn = new ModifiedColumn(this, "year", 8);
        monthColumn = new RowIdColumn(this, "month", 8);
        ColumnDef<MonthlyReport, Integer> totalInCallColumn = new CallerIdColumn(this, "totalInCall", 8);
        ColumnDef<MonthlyReport, Integer> totalOutCallColumn = new SourceListColumn(this, "totalOutCall", 8);
        ColumnDef<MonthlyReport, Integer> dangerInColumn = new ModifiedColumn(this, "dangerIn", 9);
        ColumnDef<MonthlyReport, Integer> dangerOutColumn = new RowIdColumn(this, "dangerOut", 9);
        ColumnDef<MonthlyReport, Integer> warnInColumn = new CallerIdColumn(this, "warnIn", 9);
        ColumnDef<MonthlyReport, Integer> warnOutColumn = new SourceListColumn(this, "warnOut", 9);
        ColumnDef<MonthlyReport, Integer> allowInColumn = new ModifiedColumn(this, "allowIn", 5);
        ColumnDef<MonthlyReport, Integer> allowOutColumn = new RowIdColumn(this, "allowOut", 5);
        ColumnDef<MonthlyReport, Integer> unwantedInColumn = new CallerIdColumn(this, "unwantedIn", 5);
        ColumnDef<MonthlyReport, Integer> unwantedOutColumn = new SourceListColumn(this, "unwantedOut", 5);
        ColumnDef<MonthlyReport, Integer> denyInColumn = new ModifiedColumn(this, "denyIn", 6);
        ColumnDef<MonthlyReport, Integer> denyOutColumn = new RowIdColumn(this, "denyOut", 6);
        ColumnDef<MonthlyReport, Integer> yellowInColumn = new CallerIdColumn(this, "yellowIn", 6);
        ColumnDef<MonthlyReport, Integer> yellowOutColumn = new SourceListColumn(this, "yellowOut", 6);
        ColumnDef<MonthlyReport, Integer> totalSmsColumn = new ModifiedColumn(this, "totalSms", 7);
        ColumnDef<MonthlyReport, Integer> junkSmsColumn = new RowIdColumn(this, "junkSms", 7);
        ColumnDef<MonthlyReport, Integer> foreignInColumn = new SourceListColumn(this, "foreignIn", 7);

        columnNames = new String[]{
                yearColumn.getQualifiedName(),
                monthColumn.getQualifiedName(),
                totalInCallColumn.getQualifiedName(),
                totalOutCallColumn.getQualifiedName(),
                dangerInColumn.getQualifiedName(),
                dangerOutColumn.getQualifiedName(),
                warnInColumn.getQualifiedName(),
                warnOutColumn.getQualifiedName(),
                allowInColumn.getQualifiedName(),
                allowOutColumn.getQualifiedName(),
                unwantedInColumn.getQualifiedName(),
                unwantedOutColumn.getQualifiedName(),
                denyInColumn.getQualifiedName(),
                denyOutColumn.getQualifiedName(),
                yellowInColumn.getQualifiedName(),
                yellowOutColumn.getQualifiedName(),
                totalSmsColumn.getQualifiedName(),
                junkSmsColumn.getQualifiedName(),
                foreignInColumn.getQualifiedName(),
                idColumn.getQualifiedName()
        };

    }

    static {
        // Runs once, during class initialization, so INSTANCE and the entry in Schemas refer to
        // the same object.
        final MonthlyReportTable instance = new MonthlyReportTable();
        Schemas.register(MonthlyReport.class, instance);
        INSTANCE = instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bindArgs(@NonNull DatabaseStatement statement, @NonNull Object entity,
                                 boolean withoutPrimaryKey) {
            // Statement positions are 1-based. The nineteen counters take positions 1 to 19, in
            // the same order as the INSERT column list.
            final MonthlyReport model = (MonthlyReport) entity;
            statement.bindLong(1, model.year);
            statement.bindLong(2, model.month);
            statement.bindLong(3, model.totalInCall);
            statement.bindLong(4, model.totalOutCall);
            statement.bindLong(5, model.dangerIn);
            statement.bindLong(6, model.dangerOut);
            statement.bindLong(7, model.warnIn);
            statement.bindLong(8, model.warnOut);
            statement.bindLong(9, model.allowIn);
            statement.bindLong(10, model.allowOut);
            statement.bindLong(11, model.unwantedIn);
            statement.bindLong(12, model.unwantedOut);
            statement.bindLong(13, model.denyIn);
            statement.bindLong(14, model.denyOut);
            statement.bindLong(15, model.yellowIn);
            statement.bindLong(16, model.yellowOut);
            statement.bindLong(17, model.totalSms);
            statement.bindLong(18, model.junkSms);
            statement.bindLong(19, model.foreignIn);

        // id is bound at position 20 only when the primary key is wanted, so the statement must
        // then declare a twentieth placeholder. The statement from getInsertStatement has
        // nineteen.
        if (!withoutPrimaryKey) {
            statement.bindLong(20, model.id);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public final String getSelectFromTableClause() {
        // There is no join or alias, so the select clause is just the escaped table name.
        return "`monthly_reports`" + "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public final List<String> getCreateIndexStatements() {
        // A composite index on year, then month. It serves lookups by year alone or by year and
        // month.
        return Arrays.asList(
            "CREATE INDEX `index_year_month_on_monthly_reports` ON `monthly_reports` (`year`, `month`)"
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public final String getEscapedTableName() {
        return "`monthly_reports`";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public final Object[] convertToArgs(@NonNull Object entity, boolean withoutPrimaryKey) {
        final MonthlyReport model = (MonthlyReport) entity;
        // The array has 19 slots without the key and 20 with it. values[i] matches statement
        // position i + 1, so slots 0 to 18 match bind positions 1 to 19. The ints are autoboxed to
        // Integer.
        final Object[] values = new Object[withoutPrimaryKey ? 19 : 20];
        values[0] = model.year;
        values[1] = model.month;
        values[2] = model.totalInCall;
        values[3] = model.totalOutCall;
        values[4] = model.dangerIn;
        values[5] = model.dangerOut;
        values[6] = model.warnIn;
        values[7] = model.warnOut;
        values[8] = model.allowIn;
        values[9] = model.allowOut;
        values[10] = model.unwantedIn;
        values[11] = model.unwantedOut;
        values[12] = model.denyIn;
        values[13] = model.denyOut;
        values[14] = model.yellowIn;
        values[15] = model.yellowOut;
        values[16] = model.totalSms;
        values[17] = model.junkSms;
        values[18] = model.foreignIn;

        if (!withoutPrimaryKey) {
            // id goes last, matching its place in columnNames.
            values[19] = model.id;
        }
        return values;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public final String getTableName() {
        return "monthly_reports";
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final String getInsertStatement(int onConflict) {
        // onConflict picks the SQLite conflict clause. 0 adds none; 1 to 5 add ROLLBACK, ABORT,
        // FAIL, IGNORE or REPLACE; any other value throws IllegalArgumentException. For example, 4
        // yields "INSERT OR IGNORE INTO `monthly_reports` (...) VALUES (...)" with nineteen
        // placeholders.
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
        // id is left out of the column list so SQLite's AUTOINCREMENT assigns it. The placeholder
        // count must equal both the column count and the positions bound by bindArgs.
        insert.append(" INTO ")
                .append("`monthly_reports`")
                .append(" (")
                .append("`year`,`month`,`totalInCall`,`totalOutCall`,`dangerIn`,`dangerOut`,`warnIn`,`warnOut`,`allowIn`,`allowOut`,`unwantedIn`,`unwantedOut`,`denyIn`,`denyOut`,`yellowIn`,`yellowOut`,`totalSms`,`junkSms`,`foreignIn`")
                .append(") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        return insert.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public final String[] getDefaultResultColumns() {
        // Returns the shared array itself rather than a copy.
        return columnNames;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public final String getEscapedTableAlias() {
        // Null means queries refer to the table by its name, with no alias.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public final String getCreateTableStatement() {
        // foreignIn is the only column with a default (0). Every other counter is NOT NULL with no
        // default, so an insert must supply it, and getInsertStatement lists them all.
        return "CREATE TABLE `monthly_reports` (`year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `totalInCall` INTEGER NOT NULL, `totalOutCall` INTEGER NOT NULL, `dangerIn` INTEGER NOT NULL, `dangerOut` INTEGER NOT NULL, `warnIn` INTEGER NOT NULL, `warnOut` INTEGER NOT NULL, `allowIn` INTEGER NOT NULL, `allowOut` INTEGER NOT NULL, `unwantedIn` INTEGER NOT NULL, `unwantedOut` INTEGER NOT NULL, `denyIn` INTEGER NOT NULL, `denyOut` INTEGER NOT NULL, `yellowIn` INTEGER NOT NULL, `yellowOut` INTEGER NOT NULL, `totalSms` INTEGER NOT NULL, `junkSms` INTEGER NOT NULL, `foreignIn` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final Class<MonthlyReport> getModelClass() {
        return MonthlyReport.class;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final Object newModelFromCursor(@NonNull Cursor cursor) {
        final MonthlyReport model = new MonthlyReport();
        // Reads by position, not by name, so the cursor must follow the order of
        // getDefaultResultColumns. Each counter comes back as a Java int.
        model.year = cursor.getInt(0);
        model.month = cursor.getInt(1);
        model.totalInCall = cursor.getInt(2);
        model.totalOutCall = cursor.getInt(3);
        model.dangerIn = cursor.getInt(4);
        model.dangerOut = cursor.getInt(5);
        model.warnIn = cursor.getInt(6);
        model.warnOut = cursor.getInt(7);
        model.allowIn = cursor.getInt(8);
        model.allowOut = cursor.getInt(9);
        model.unwantedIn = cursor.getInt(10);
        model.unwantedOut = cursor.getInt(11);
        model.denyIn = cursor.getInt(12);
        model.denyOut = cursor.getInt(13);
        model.yellowIn = cursor.getInt(14);
        model.yellowOut = cursor.getInt(15);
        model.totalSms = cursor.getInt(16);
        model.junkSms = cursor.getInt(17);
        model.foreignIn = cursor.getInt(18);
        model.id = cursor.getInt(19);

        return model;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final ColumnDef<MonthlyReport, Integer> getPrimaryKey() {
        // The same object as idColumn, which is the last entry of columnNames.
        return idColumn;
    }

}
