/*
 * Relation over PositiveFeedbackTable that writes one PositiveFeedbackEntry in
 * upsertWithoutTransaction. It tries an update by id through PositiveFeedbackSelector and reads
 * the row back through PositiveFeedbackDeleter. Failing that, it inserts and reads the row back by
 * row id. clone and selector hand out instances that share this connection and table.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.Relation;
import com.github.gfx.android.orma.Selector;
import com.github.gfx.android.orma.OrmaConnection;
import android.content.ContentValues;

import androidx.annotation.NonNull;

public final class PositiveFeedbackUpdater extends Relation<PositiveFeedbackEntry, PositiveFeedbackUpdater> {
    public final PositiveFeedbackTable table;

    public PositiveFeedbackUpdater(OrmaConnection database, PositiveFeedbackTable table) {
        super(database);
        this.table = table;
    }

    public final Object clone() throws CloneNotSupportedException
    {
        return new PositiveFeedbackUpdater(this);
    }

    @NonNull
    public final Schema getSchema()
    {
        return this.table;
    }

    @NonNull
    public final Selector selector()
    {
        return new PositiveFeedbackDeleter(this);
    }

    @NonNull
    public final Object upsertWithoutTransaction(@NonNull Object raw)
    {
        PositiveFeedbackEntry entry = (PositiveFeedbackEntry)raw;

        // Values use backquoted column names and never include id, so an insert always gets a
        // database-assigned id.
        ContentValues values = new ContentValues();

        values.put("`phoneNumber`", entry.phoneNumber);
        values.put("`strippedNumber`", entry.strippedNumber);
        values.put("`callType`", entry.callType);
        values.put("`callDate`", entry.callDate);
        values.put("`name`", entry.name);
        values.put("`modified`", entry.modified);

        // An id of 0 goes straight to insert. For any other id the update runs first; if it
        // changed a row, that row is selected by id and returned. If it changed none, for example
        // because id 7 no longer exists, the entry is inserted under a new id.
        if (entry.id != 0)
        {
            PositiveFeedbackSelector sel = new PositiveFeedbackSelector(this);
            sel.where(sel.table.idColumn, "=", entry.id);
            sel.contents.putAll(values);
            if (sel.execute() != 0)
            {
                PositiveFeedbackDeleter deleter = new PositiveFeedbackDeleter(this);
                deleter.where(deleter.table.idColumn, "=", entry.id);
                return deleter.value();
            }
        }

        OrmaConnection writer = this.conn;
        PositiveFeedbackTable schema = this.table;

        // insert returns the new row id, which findByRowId turns back into a
        // PositiveFeedbackEntry.
        return writer.findByRowId(schema, writer.insert(schema, values));
    }

    public PositiveFeedbackUpdater(PositiveFeedbackUpdater enhanceTarget)
    {
        super(enhanceTarget);
        this.table = enhanceTarget.table;
    }
}
