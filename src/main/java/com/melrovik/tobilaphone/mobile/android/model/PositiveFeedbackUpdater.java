package com.melrovik.tobilaphone.mobile.android.model;

import android.content.ContentValues;

import androidx.annotation.NonNull;

public final class PositiveFeedbackUpdater extends p.h_2<PositiveFeedbackEntry, PositiveFeedbackUpdater> {
    public final PositiveFeedbackTable table;

    public PositiveFeedbackUpdater(p.f database, PositiveFeedbackTable table) {
        super(database);
        this.table = table;
    }

    /**
     * The copy shares this updater's table.
     */
    public final Object clone() throws CloneNotSupportedException
    {
        return new PositiveFeedbackUpdater(this);
    }

    @NonNull
    public final i.i_2 e()
    {
        return this.table;
    }

    @NonNull
    public final i.j_2 k()
    {
        return new PositiveFeedbackDeleter(this);
    }

    @NonNull
    public final Object l(@NonNull Object raw)
    {
        PositiveFeedbackEntry entry = (PositiveFeedbackEntry)raw;

        ContentValues values = new ContentValues();

        values.put("`phoneNumber`", entry.phoneNumber);
        values.put("`strippedNumber`", entry.strippedNumber);
        values.put("`callType`", entry.callType);
        values.put("`callDate`", entry.callDate);
        values.put("`name`", entry.name);
        values.put("`modified`", entry.modified);

        if (entry.id != 0)
        {
            PositiveFeedbackSelector sel = new PositiveFeedbackSelector(this);
            sel.f(sel.table.idColumn, "=", entry.id);
            sel.h.putAll(values);
            if (sel.h() != 0)
            {
                PositiveFeedbackDeleter deleter = new PositiveFeedbackDeleter(this);
                deleter.f(deleter.table.idColumn, "=", entry.id);
                return deleter.p();
            }
        }

        i.e writer = this.i;
        PositiveFeedbackTable schema = this.table;

        return writer.a(schema, writer.g(schema, values));
    }

    public PositiveFeedbackUpdater(PositiveFeedbackUpdater enhanceTarget)
    {
        super(enhanceTarget);
        this.table = enhanceTarget.table;
    }
}
