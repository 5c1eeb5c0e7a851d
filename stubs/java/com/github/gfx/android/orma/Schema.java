// Replacement for the Orma ORM runtime (not served by Maven Central): the table description that
// the app's generated-style schema classes implement. Only the members the app calls.
package com.github.gfx.android.orma;

import android.database.Cursor;

import com.github.gfx.android.orma.core.DatabaseStatement;

import java.util.List;

public interface Schema<M> {
    String getSelectFromTableClause();

    List<String> getCreateIndexStatements();

    String getEscapedTableName();

    void bindArgs(DatabaseStatement statement, Object model, boolean withoutAutoId);

    String getTableName();

    Object[] convertToArgs(Object model, boolean withoutAutoId);

    String getInsertStatement(int onConflict);

    ColumnDef<M, ?> getPrimaryKey();

    String[] getDefaultResultColumns();

    String getEscapedTableAlias();

    String getCreateTableStatement();

    Class<M> getModelClass();

    Object newModelFromCursor(Cursor cursor);
}
