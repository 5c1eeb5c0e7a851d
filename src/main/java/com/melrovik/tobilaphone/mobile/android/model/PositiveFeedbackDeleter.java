/*
 * Selector over PositiveFeedbackEntry rows. It is created from a PositiveFeedbackUpdater or copied
 * from another instance, and each copy carries over the same PositiveFeedbackTable, so getSchema
 * never changes along the chain.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.Selector;
import androidx.annotation.NonNull;

public final class PositiveFeedbackDeleter extends Selector<PositiveFeedbackEntry, PositiveFeedbackDeleter> {
    public final PositiveFeedbackTable table;

    /**
     * Copies through the copy constructor rather than Object.clone, as h_4 below also does.
     */
    public final Object clone() throws CloneNotSupportedException
    {
        return new PositiveFeedbackDeleter(this);
    }

    @NonNull
    public final Schema getSchema()
    {
        return this.table;
    }

    public final Selector h_4()
    {
        return new PositiveFeedbackDeleter(this);
    }

    /**
     * The table comes from the source relation. PositiveFeedbackUpdater uses its idColumn to
     * select a row by id.
     */
    public PositiveFeedbackDeleter(PositiveFeedbackUpdater enhanceTarget)
    {
        super(enhanceTarget);
        this.table = enhanceTarget.table;
    }

    public PositiveFeedbackDeleter(PositiveFeedbackDeleter enhanceTarget)
    {
        super(enhanceTarget);
        this.table = enhanceTarget.table;
    }
}
