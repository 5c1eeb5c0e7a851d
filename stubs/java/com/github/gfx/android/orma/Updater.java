// Replacement for the Orma ORM runtime: an UPDATE over one schema.
package com.github.gfx.android.orma;

import android.content.ContentValues;

public abstract class Updater<M, U extends Updater<M, ?>> extends OrmaConditionBase<M, U> {
    public final ContentValues contents;

    protected Updater(Relation<M, ?> relation) {
        super(relation.conn);
        this.contents = new ContentValues();
    }

    protected Updater(Updater<M, ?> other) {
        super(other);
        this.contents = new ContentValues(other.contents);
    }

    /** Runs the update and returns the number of rows changed. */
    public int execute() {
        return conn.update(getSchema(), contents, getWhereClause(), getBindArgs());
    }
}
