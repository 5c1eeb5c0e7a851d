// Replacement for the Orma ORM runtime: one table reached through a connection, with its
// selector, updater and inserter.
package com.github.gfx.android.orma;

import android.database.sqlite.SQLiteDatabase;

import io.reactivex.rxjava3.core.Single;

public abstract class Relation<M, R extends Relation<M, ?>> implements Cloneable {
    public final OrmaConnection conn;

    protected Relation(OrmaConnection conn) {
        this.conn = conn;
    }

    protected Relation(Relation<M, ?> other) {
        this.conn = other.conn;
    }

    public abstract Schema<M> getSchema();

    public abstract Selector<M, ?> selector();

    /** Updates the row with the model's id, or inserts it; returns the row as stored. */
    public abstract Object upsertWithoutTransaction(Object model);

    public Object upsert(Object model) {
        SQLiteDatabase db = conn.getWritableDatabase();
        db.beginTransaction();
        try {
            Object result = upsertWithoutTransaction(model);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Upserts the model when subscribed; emits the row as stored. */
    public Single<Object> upsertAsSingle(Object model) {
        return Single.fromCallable(() -> upsert(model));
    }

    public Inserter<M> inserter(int onConflict) {
        return new Inserter<>(conn, getSchema(), onConflict);
    }
}
