package app.data2;

import app.support.DispatchAdapter;
import appcontext.AppContextHolder;
import flow.CallFlowStep;
import phone.PhoneNumber;
import pipeline.Flow;
import pipeline.FlowPair;
import reactive.BackpressureMode;
import reactive.Observables;
import transfer.TransferTask;

import com.melrovik.tobilaphone.mobile.android.model.AppDatabase;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.UpsertWrapper;
import com.melrovik.tobilaphone.mobile.android.model.YellowPageCacheEntry;
import com.melrovik.tobilaphone.mobile.android.model.YellowPageCacheTable;
import com.melrovik.tobilaphone.mobile.android.model.CallLogQuery;

/**
 * Reads and writes the yellow page cache table, matching on the stripped phone number.
 */
public final class LocalDataSource {
    public final AppDatabase database = AppContextHolder.getDatabase();

    public final CallFlowStep getSynced(PhoneNumber number) {
        UpsertWrapper upsertWrapper = new UpsertWrapper(this.database.connection, YellowPageCacheTable.INSTANCE, 2);
        CallLogQuery callLogQuery = new CallLogQuery(upsertWrapper);
        // The stripped form is what buildRecord stores, so lookups and writes use the same key.
        String stripped = number.getStripped();
        YellowPageCacheTable table = (YellowPageCacheTable) callLogQuery.schema;
        callLogQuery.where(table.strippedNumberColumn, "=", stripped);
        // Only entries stored with inYellowPage set to 1 match. Entries built with false never
        // come back from this query.
        callLogQuery.where(table.inYellowPageColumn, "=", 1);
        Observables obs = callLogQuery.build().toFlowable(BackpressureMode.BUFFER);
        obs.getClass();
        return new CallFlowStep(obs);
    }

    /**
     * Unlike getSynced, this applies no yellow page filter: any entry for the number cached within
     * the window matches.
     */
    public final CallFlowStep getRecentByName(CallRecord rec) {
        // Only entries cached within the last 30 days
        long since = System.currentTimeMillis() - 2592000000L;
        CallLogQuery callLogQuery = new CallLogQuery(new UpsertWrapper(this.database.connection, YellowPageCacheTable.INSTANCE, 2));
        String stripped = rec.phoneNumber.getStripped();
        YellowPageCacheTable table = (YellowPageCacheTable) callLogQuery.schema;
        callLogQuery.where(table.strippedNumberColumn, "=", stripped);
        // Strictly greater, so an entry cached exactly 30 days ago is excluded.
        callLogQuery.where(table.cachedColumn, ">", since);
        Observables obs = callLogQuery.build().toFlowable(BackpressureMode.BUFFER);
        obs.getClass();
        return new CallFlowStep(obs);
    }

    /**
     * cached is stamped when this method runs. That is the time getRecentByName's 30-day window
     * compares against.
     */
    public final FlowPair buildRecord(CallRecord callRecord, boolean inYellowPage) {
        YellowPageCacheEntry entry = new YellowPageCacheEntry(0);
        entry.name = callRecord.name;
        entry.displayNumber = callRecord.phoneNumber.raw;
        entry.strippedNumber = callRecord.phoneNumber.getStripped();
        entry.area = callRecord.area;
        // Stored as 1 or 0 because getSynced matches this column against 1.
        entry.inYellowPage = inYellowPage ? 1 : 0;
        entry.cached = System.currentTimeMillis();
        UpsertWrapper upsertWrapper = new UpsertWrapper(this.database.connection, YellowPageCacheTable.INSTANCE, 2);
        return new FlowPair(new Flow(new TransferTask(upsertWrapper, entry)), new DispatchAdapter(8));
    }
}
