/*
 * Chains a select query over my_list_number rows mapped to RegisterInfo. It takes the table from
 * the entity info's schema at construction. Copies made by the copy constructor or clone keep that
 * same table for getSchema.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import androidx.annotation.NonNull;

import com.github.gfx.android.orma.Selector;
import com.github.gfx.android.orma.Schema;

/**
 * A class to chain queries.
 */
public final class MyListNumberQuery extends Selector<RegisterInfo, MyListNumberQuery> {

    public final MyListNumberTable table;

    public MyListNumberQuery(ModelSaver entityInfo) {
        super(entityInfo);
        // Throws ClassCastException unless entityInfo.schema is a MyListNumberTable.
        this.table = (MyListNumberTable) entityInfo.schema;
    }

    /**
     * Copy constructor.
     */
    public MyListNumberQuery(MyListNumberQuery other) {
        super(other);

        this.table = other.table;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final Schema getSchema() {
        return table;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new MyListNumberQuery(this);
    }
}
