/*
 * Builds an update on my_list_number rows. setType records the new type value in the inherited
 * contents map under the type column's escaped name. The table taken from the entity info's schema
 * is shared with every copy made by copy or clone.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import androidx.annotation.NonNull;

import com.github.gfx.android.orma.Updater;
import com.github.gfx.android.orma.Schema;

public final class MyListNumberUpdate extends Updater<RegisterInfo, MyListNumberUpdate> {

    public final MyListNumberTable table;

    /**
     * Create update query for the entity {@link RegisterInfo}.
     */
    public MyListNumberUpdate(ModelSaver entityInfo) {
        super(entityInfo);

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
    public final MyListNumberUpdate copy() {
        return new MyListNumberUpdate(this);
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
        // Gives the same result as copy(), typed as Object. No CloneNotSupportedException is
        // raised here.
        return new MyListNumberUpdate(this);
    }
    /**
     * Sets the {@code type} column to the given value.
     */
    public final void setType(int value) {contents.put(table.typeColumn.getEscapedName(), value);}
}
