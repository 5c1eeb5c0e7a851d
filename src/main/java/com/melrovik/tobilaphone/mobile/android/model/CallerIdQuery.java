/*
 * Builds select queries over the caller-id table (variant 0) or the junk-SMS table (variant 1);
 * the variant is set by whichever constructor runs. New queries come from an UpsertWrapper whose
 * table matches. clone and duplicate copy a query into the same variant, so the copy keeps the
 * same table.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.Selector;

public final class CallerIdQuery extends Selector
{
    // Table served: 0 = CallerIdSchema, 1 = JunkSmsTable
    public final int variant;
    public final Schema schema;

    /**
     * Each constructor casts the source table to the variant's type, so a mismatched wrapper or
     * query throws ClassCastException. The byte marker only picks the overload.
     */
    public CallerIdQuery(final UpsertWrapper wrapper) {
        super(wrapper);
        this.variant = 0;
        this.schema = (CallerIdSchema)wrapper.table;
    }

    public CallerIdQuery(final UpsertWrapper wrapper, final byte marker) {
        super(wrapper);
        this.variant = 1;
        this.schema = (JunkSmsTable)wrapper.table;
    }

    public CallerIdQuery(final CallerIdQuery callerIdQuery) {
        super(callerIdQuery);
        this.variant = 0;
        this.schema = (CallerIdSchema)callerIdQuery.schema;
    }

    public CallerIdQuery(final CallerIdQuery callerIdQuery, final byte marker) {
        super(callerIdQuery);
        this.variant = 1;
        this.schema = (JunkSmsTable)callerIdQuery.schema;
    }

    @Override
    public Object clone() {
        // Any value other than 0 is treated as variant 1.
        switch (this.variant) {
            case 0:
                return new CallerIdQuery(this);
            default:
                return new CallerIdQuery(this, (byte) 0);
        }
    }

    @Override
    public Schema getSchema() {
        switch (this.variant) {
            case 0:
                return (CallerIdSchema)this.schema;
            default:
                return (JunkSmsTable)this.schema;
        }
    }

    public Selector duplicate() {
        switch (this.variant) {
            case 0:
                return new CallerIdQuery(this);
            default:
                return new CallerIdQuery(this, (byte) 0);
        }
    }
}
