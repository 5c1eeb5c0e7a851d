/*
 * Deletes rows from either the call-log or the my-list number table, fixed by the variant its
 * constructor sets. Instances are built from a ModelSaver for the matching table or copied from
 * another selector. clone and getSchema branch on the variant, so a copy keeps its table.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.Deleter;

/**
 * Same variant scheme as CallerIdQuery: variant 0 serves CallLogSchema and 1 serves
 * MyListNumberTable, chosen by which constructor runs.
 */
public final class CallLogSelector extends Deleter
{
    // Table served: 0 = CallLogSchema, 1 = MyListNumberTable
    public final int variant;
    public final Schema schema;

    /**
     * Every constructor casts the source's schema to the variant's table type, so building from a
     * source for another table throws ClassCastException. The byte marker only picks the overload.
     */
    public CallLogSelector(final CallLogSelector callLogSelector) {
        super(callLogSelector);
        this.variant = 0;
        this.schema = (CallLogSchema)callLogSelector.schema;
    }

    public CallLogSelector(final CallLogSelector callLogSelector, final byte marker) {
        super(callLogSelector);
        this.variant = 1;
        this.schema = (MyListNumberTable)callLogSelector.schema;
    }

    public CallLogSelector(final ModelSaver saver) {
        super(saver);
        this.variant = 0;
        this.schema = (CallLogSchema)saver.schema;
    }

    public CallLogSelector(final ModelSaver saver, final byte marker) {
        super(saver);
        this.variant = 1;
        this.schema = (MyListNumberTable)saver.schema;
    }

    @Override
    public Object clone() {
        // Any variant other than 0 is copied as variant 1.
        switch (this.variant) {
            case 0:
                return new CallLogSelector(this);
            default:
                return new CallLogSelector(this, (byte) 0);
        }
    }

    @Override
    public Schema getSchema() {
        switch (this.variant) {
            case 0:
                return (CallLogSchema)this.schema;
            default:
                return (MyListNumberTable)this.schema;
        }
    }
}
