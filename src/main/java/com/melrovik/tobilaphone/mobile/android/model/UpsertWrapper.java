package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.Relation;
import com.github.gfx.android.orma.Selector;
import com.github.gfx.android.orma.OrmaConnection;
import android.content.ContentValues;

public final class UpsertWrapper extends Relation {
    public final Schema table;
    public final int mode;

    public UpsertWrapper(OrmaConnection connection, Schema table, int mode) {
        super(connection);
        this.mode = mode;
        this.table = table;
    }

    public UpsertWrapper(UpsertWrapper source) {
        super(source);
        mode = 0;
        table = source.table;
    }

    public UpsertWrapper(UpsertWrapper source, byte marker) {
        super(source);
        mode = 1;
        table = source.table;
    }

    public UpsertWrapper(UpsertWrapper source, char marker) {
        super(source);
        mode = 2;
        table = source.table;
    }

    public final Object clone() {
        switch (mode) {
            case 0:
                return new UpsertWrapper(this);
            case 1:
                return new UpsertWrapper(this, (byte)0);
            default:
                return new UpsertWrapper(this, '\u0000');
        }
    }

    public final Schema getSchema() {
        switch (mode) {
            case 0:
                return (CallerIdSchema)table;
            case 1:
                return (JunkSmsTable)table;
        }
        return (YellowPageCacheTable)table;
    }

    public final Selector selector() {
        switch (mode) {
            case 0:
                return new CallerIdQuery(this);
            case 1:
                return new CallerIdQuery(this, (byte)0);
            default:
                return new CallLogQuery(this);
        }
    }

    public final Object upsertWithoutTransaction(Object needUpsert) {
        switch (mode) {
            case 0:
                Warning key = (Warning)needUpsert;
                throw new UnsupportedOperationException("upsert is not supported because of missing @PrimaryKey");
            case 1:
                SmsMessage2 upsertion = (SmsMessage2)needUpsert;
                ContentValues upsertParams = new ContentValues();
                upsertParams.put("`normalized_number`", upsertion.normalizedNumber);
                upsertParams.put("`subject`", upsertion.contactName == null ? null : upsertion.contactName);
                upsertParams.put("`message_for_display`", upsertion.messageForDisplay);
                upsertParams.put("`message_body`", upsertion.messageBody);
                upsertParams.put("`received_date`", upsertion.timestamp);
                upsertParams.put("`is_read`", upsertion.incoming);
                upsertParams.put("`created`", upsertion.sentAt);

                if (upsertion.index != 0) {
                    MonthlyReportQuery updateQuery = new MonthlyReportQuery(this);
                    updateQuery.where(updateQuery.table.idColumn, "=", upsertion.index);
                    updateQuery.contents.putAll(upsertParams);
                    if (updateQuery.execute() != 0) {
                        CallerIdQuery selectQuery = new CallerIdQuery(this, (byte)0);
                        selectQuery.where(((JunkSmsTable)selectQuery.schema).idColumn, "=", upsertion.index);
                        return selectQuery.value();
                    }
                }

                //ここにくるってことはupsertはinsert扱い
                OrmaConnection writer = this.conn;
                JunkSmsTable table = (JunkSmsTable)this.table;
                return writer.findByRowId(table, writer.insert(table, upsertParams));
            default: //mode = 2 upsertWrapper<YellowPageCacheEntry>
                YellowPageCacheEntry upsertion2 = (YellowPageCacheEntry)needUpsert;
                ContentValues upsertParams2 = new ContentValues();
                upsertParams2.put("`name`", upsertion2.name);
                upsertParams2.put("`displayNumber`", upsertion2.displayNumber);
                upsertParams2.put("`strippedNumber`", upsertion2.strippedNumber);
                upsertParams2.put("`area`", upsertion2.area);
                upsertParams2.put("`isInYellowPage`", upsertion2.inYellowPage);
                upsertParams2.put("`cached`", upsertion2.cached);

                // a non-zero id means the row may already exist, so try an update first
                if (upsertion2.id != 0) {
                    VariantHolder cacheUpdater = new VariantHolder(this);
                    cacheUpdater.where(((YellowPageCacheTable)cacheUpdater.payload).idColumn, "=", upsertion2.id);
                    cacheUpdater.contents.putAll(upsertParams2);
                    if (cacheUpdater.execute() != 0) {
                        CallLogQuery cacheSelector = new CallLogQuery(this);
                        cacheSelector.where(((YellowPageCacheTable)cacheSelector.schema).idColumn, "=", upsertion2.id);
                        return cacheSelector.value();
                    }
                }

                OrmaConnection cacheWriter = this.conn;
                YellowPageCacheTable cacheTable = (YellowPageCacheTable)this.table;
                return cacheWriter.findByRowId(cacheTable, cacheWriter.insert(cacheTable, upsertParams2));
        }
    }
}
