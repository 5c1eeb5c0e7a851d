package com.melrovik.tobilaphone.mobile.android.model;

import android.content.ContentValues;

public final class UpsertWrapper extends p.h_2 {
    public final i.i_2 table;
    public final int mode;

    public UpsertWrapper(p.f connection, i.i_2 table, int mode) {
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

    public final i.i_2 e() {
        switch (mode) {
            case 0:
                return (CallerIdSchema)table;
            case 1:
                return (JunkSmsTable)table;
        }
        return (YellowPageCacheTable)table;
    }

    public final i.j_2 k() {
        switch (mode) {
            case 0:
                return new CallerIdQuery(this);
            case 1:
                return new CallerIdQuery(this, (byte)0);
            default:
                return new CallLogQuery(this);
        }
    }

    public final Object l(Object needUpsert) {
        switch (mode) {
            case 0:
                Warning key = (Warning)needUpsert;
                throw new UnsupportedOperationException("upsert is not supported because of missing @PrimaryKey");
            case 1:
                SmsMessage2 upsertion = (SmsMessage2)needUpsert;
                ContentValues upsertParams = new ContentValues();
                upsertParams.put("`normalized_number`", upsertion.normalizedNumber);
                upsertParams.put("`subject`", upsertion.contactName == null ? null : upsertion.contactName);
                upsertParams.put("`message_for_display`", upsertion.displayText);
                upsertParams.put("`message_body`", upsertion.body);
                upsertParams.put("`received_date`", upsertion.timestamp);
                upsertParams.put("`is_read`", upsertion.incoming);
                upsertParams.put("`created`", upsertion.sentAt);

                if (upsertion.index != 0) {
                    MonthlyReportQuery updateQuery = new MonthlyReportQuery(this);
                    updateQuery.f(updateQuery.table.idColumn, "=", upsertion.index);
                    updateQuery.h.putAll(upsertParams);
                    if (updateQuery.h() != 0) {
                        CallerIdQuery selectQuery = new CallerIdQuery(this, (byte)0);
                        selectQuery.f(((JunkSmsTable)selectQuery.schema).idColumn, "=", upsertion.index);
                        return selectQuery.p();
                    }
                }

                //ここにくるってことはupsertはinsert扱い
                i.e writer = this.i;
                JunkSmsTable table = (JunkSmsTable)this.table;
                return writer.a(table, writer.g(table, upsertParams));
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
                    cacheUpdater.f(((YellowPageCacheTable)cacheUpdater.payload).idColumn, "=", upsertion2.id);
                    cacheUpdater.h.putAll(upsertParams2);
                    if (cacheUpdater.h() != 0) {
                        CallLogQuery cacheSelector = new CallLogQuery(this);
                        cacheSelector.f(((YellowPageCacheTable)cacheSelector.schema).idColumn, "=", upsertion2.id);
                        return cacheSelector.p();
                    }
                }

                i.e cacheWriter = this.i;
                YellowPageCacheTable cacheTable = (YellowPageCacheTable)this.table;
                return cacheWriter.a(cacheTable, cacheWriter.g(cacheTable, upsertParams2));
        }
    }
}
