// Replacement for the Orma ORM runtime: a prepared INSERT of models into one schema.
package com.github.gfx.android.orma;

import android.database.sqlite.SQLiteStatement;

import com.github.gfx.android.orma.core.DatabaseStatement;

import io.reactivex.rxjava3.core.Single;

public final class Inserter<M> {
    public final OrmaConnection conn;
    public final Schema<M> schema;
    public final int onConflict;

    public Inserter(OrmaConnection conn, Schema<M> schema, int onConflict) {
        this.conn = conn;
        this.schema = schema;
        this.onConflict = onConflict;
    }

    /** Inserts the model and returns its rowid. */
    public long execute(M model) {
        try (SQLiteStatement statement = conn.getWritableDatabase().compileStatement(schema.getInsertStatement(onConflict))) {
            schema.bindArgs(new DatabaseStatement(statement), model, true);
            return statement.executeInsert();
        }
    }

    public Single<Long> executeAsSingle(M model) {
        return Single.fromCallable(() -> execute(model));
    }
}
