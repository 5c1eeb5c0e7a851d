// Replacement for the Orma ORM runtime: a prepared SQLite statement that schemas bind values to.
package com.github.gfx.android.orma.core;

import android.database.sqlite.SQLiteStatement;

public final class DatabaseStatement {
    public final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }
}
