// Replacement for the Orma ORM runtime: a DELETE over one schema.
package com.github.gfx.android.orma;

import io.reactivex.rxjava3.core.Single;

public abstract class Deleter<M, D extends Deleter<M, ?>> extends OrmaConditionBase<M, D> {
    protected Deleter(Relation<M, ?> relation) {
        super(relation.conn);
    }

    protected Deleter(Deleter<M, ?> other) {
        super(other);
    }

    /** Runs the delete and returns the number of rows removed. */
    public int execute() {
        return conn.delete(getSchema(), getWhereClause(), getBindArgs());
    }

    /** Runs the delete when subscribed; emits the number of rows removed. */
    public Single<Integer> executeAsSingle() {
        return Single.fromCallable(this::execute);
    }
}
