/*
 * Serves queries for three tables from one class. The constructor that runs fixes the variant and
 * which schema the query holds, and clone, duplicate and getSchema branch on the variant so that
 * pairing is kept. New queries start from a ModelSaver (call-log or monthly tables) or an
 * UpsertWrapper (yellow-page cache); later queries are copied from an existing query of the same
 * variant.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.Selector;

public final class CallLogQuery extends Selector
{
    // Table served: 0 = CallLogSchema, 1 = MonthlyReportTable, 2 = YellowPageCacheTable
    public final int variant;
    public final Schema schema;

    /**
     * The byte and char parameters in the other copy constructors only pick an overload; their
     * values are never read. Each copy constructor casts the source's schema, so copying a query
     * into the wrong variant throws ClassCastException.
     */
    public CallLogQuery(final CallLogQuery callLogQuery) {
        super(callLogQuery);
        this.variant = 0;
        this.schema = (CallLogSchema)callLogQuery.schema;
    }

    public CallLogQuery(final CallLogQuery callLogQuery, final byte marker) {
        super(callLogQuery);
        this.variant = 1;
        this.schema = (MonthlyReportTable)callLogQuery.schema;
    }

    public CallLogQuery(final CallLogQuery callLogQuery, final char marker) {
        super(callLogQuery);
        this.variant = 2;
        this.schema = (YellowPageCacheTable)callLogQuery.schema;
    }

    public CallLogQuery(final UpsertWrapper wrapper) {
        super(wrapper);
        this.variant = 2;
        this.schema = (YellowPageCacheTable)wrapper.table;
    }

    public CallLogQuery(final ModelSaver saver) {
        super(saver);
        this.variant = 0;
        this.schema = (CallLogSchema)saver.schema;
    }

    public CallLogQuery(final ModelSaver saver, final byte marker) {
        super(saver);
        this.variant = 1;
        this.schema = (MonthlyReportTable)saver.schema;
    }

    @Override
    public Object clone() {
        // Variant 2 and any other value fall to the default branch, which builds a
        // yellow-page-cache copy.
        switch (this.variant) {
            case 0:
                return new CallLogQuery(this);
            case 1:
                return new CallLogQuery(this, (byte) 0);
            default:
                return new CallLogQuery(this, '\0');
        }
    }

    @Override
    public Schema getSchema() {
        switch (this.variant) {
            case 0:
                return (CallLogSchema)this.schema;
            case 1:
                return (MonthlyReportTable)this.schema;
            default:
                return (YellowPageCacheTable)this.schema;
        }
    }

    public Selector duplicate() {
        switch (this.variant) {
            case 0:
                return new CallLogQuery(this);
            case 1:
                return new CallLogQuery(this, (byte) 0);
            default:
                return new CallLogQuery(this, '\0');
        }
    }

    public void whereCreatedBetween(final long n, final long n2) {
        // Works only on variant 0, because the cast fails for the other schemas. BETWEEN includes
        // both ends, so n = 100 and n2 = 200 match created values 100 through 200, and an n larger
        // than n2 matches nothing.
        this.where(((CallLogSchema)this.schema).createdColumn.getEscapedName() + " BETWEEN ? AND ?", new Object[] { n, n2 });
    }
}
