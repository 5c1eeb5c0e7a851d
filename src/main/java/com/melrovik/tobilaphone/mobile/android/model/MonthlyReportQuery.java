/*
 * Chains a query onto a table schema. The wrapper's table is captured at construction and shared
 * by every copy, so getSchema reports the same table at each chained step.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import androidx.annotation.NonNull;

import com.github.gfx.android.orma.Updater;
import com.github.gfx.android.orma.Schema;

/**
 * A class to chain queries.
 */
public final class MonthlyReportQuery extends Updater<SmsMessage2, MonthlyReportQuery> {

    public final JunkSmsTable table;

    public MonthlyReportQuery(UpsertWrapper wrapper) {
        super(wrapper);
        // Throws ClassCastException unless wrapper.table is a JunkSmsTable.
        this.table = (JunkSmsTable) wrapper.table;
    }

    /**
     * Copy constructor.
     */
    public MonthlyReportQuery(MonthlyReportQuery other) {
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
        // Copies through the copy constructor instead of Object.clone, so the declared
        // CloneNotSupportedException is never raised here.
        return new MonthlyReportQuery(this);
    }
}
