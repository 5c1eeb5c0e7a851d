// Replacement for the Orma ORM runtime: a SELECT over one schema.
package com.github.gfx.android.orma;

import android.database.Cursor;

import com.github.gfx.android.orma.exception.NoValueException;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public abstract class Selector<M, S extends Selector<M, ?>> extends OrmaConditionBase<M, S> {
    protected String orderBy;
    protected long limit = -1;

    protected Selector(Relation<M, ?> relation) {
        super(relation.conn);
    }

    protected Selector(Selector<M, ?> other) {
        super(other);
        this.orderBy = other.orderBy;
        this.limit = other.limit;
    }

    @SuppressWarnings("unchecked")
    public S orderBy(String term) {
        this.orderBy = term;
        return (S) this;
    }

    @SuppressWarnings("unchecked")
    public S limit(long limit) {
        this.limit = limit;
        return (S) this;
    }

    private String buildQuery() {
        Schema<M> schema = getSchema();
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(String.join(",", schema.getDefaultResultColumns()))
                .append(" FROM ").append(schema.getSelectFromTableClause());
        String where = getWhereClause();
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    @SuppressWarnings("unchecked")
    public List<M> toList() {
        List<M> list = new ArrayList<>();
        try (Cursor cursor = conn.rawQuery(buildQuery(), getBindArgs())) {
            while (cursor.moveToNext()) {
                list.add((M) getSchema().newModelFromCursor(cursor));
            }
        }
        return list;
    }

    public M valueOrNull() {
        List<M> list = toList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first matching row; NoValueException when there is none. */
    public M value() {
        M model = valueOrNull();
        if (model == null) {
            throw new NoValueException("Expected a value but the query for " + getSchema().getTableName() + " had none");
        }
        return model;
    }

    /**
     * This stub counts by reading every matching row into a list, unlike Orma, which runs a SELECT
     * COUNT(*) query; the number is the same but the cost grows with the rows.
     */
    public int count() {
        return toList().size();
    }

    public boolean isEmpty() {
        return valueOrNull() == null;
    }

    /** Emits the matching rows when subscribed. */
    public Observable<M> executeAsObservable() {
        return Observable.defer(() -> Observable.fromIterable(toList()));
    }
}
