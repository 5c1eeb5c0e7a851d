/*
 * Updater for PositiveFeedbackEntry rows. PositiveFeedbackUpdater.upsertWithoutTransaction fills
 * its contents, adds an id condition and calls execute, then reads the changed-row count.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.Updater;
import androidx.annotation.NonNull;

public final class PositiveFeedbackSelector extends Updater<PositiveFeedbackEntry, PositiveFeedbackSelector> {
    public final PositiveFeedbackTable table;

    public final Object clone() throws CloneNotSupportedException
    {
        return new PositiveFeedbackSelector(this);
    }

    @NonNull
    public final Schema getSchema()
    {
        return this.table;
    }

    /**
     * Takes the source's table, whose idColumn the upsert uses in its where clause.
     */
    public PositiveFeedbackSelector(PositiveFeedbackUpdater enhanceTarget)
    {
        super(enhanceTarget);
        this.table = enhanceTarget.table;
    }

    public PositiveFeedbackSelector(PositiveFeedbackSelector enhanceTarget)
    {
        super(enhanceTarget);
        this.table = enhanceTarget.table;
    }
}
