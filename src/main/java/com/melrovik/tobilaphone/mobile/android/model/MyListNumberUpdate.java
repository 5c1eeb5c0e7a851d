package com.melrovik.tobilaphone.mobile.android.model;

import androidx.annotation.NonNull;

import query.UpdateBase;
import schema.EntityInfo;
import schema.UpdateInfo;

public final class MyListNumberUpdate extends UpdateBase<MyListEntry, MyListNumberUpdate> {

    public final MyListNumberTable table;

    /**
     * Create update query for the entity {@link MyListEntry}.
     */
    public MyListNumberUpdate(ModelSaver entityInfo) {
        super(entityInfo);

        // Throws ClassCastException unless the saver's schema is a MyListNumberTable.
        this.table = (MyListNumberTable) entityInfo.schema;
    }

    /**
     * Shallow copy.
     */
    public MyListNumberUpdate(MyListNumberUpdate other) {
        super(other);

        this.table = other.table;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final UpdateInfo copy() {
        // copy and clone both use the shallow copy constructor, so every copy shares table with
        // the original.
        return new MyListNumberUpdate(this);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final EntityInfo getTable() {
        return table;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new MyListNumberUpdate(this);
    }
    /**
     * Sets the {@code type} column to the given value.
     */
    public final void setType(int value) {set(table.typeColumn, "=", value);}
}
