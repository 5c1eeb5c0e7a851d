/*
 * Reads and writes the yellow-page cache table in the app database, and matches rows on the
 * number's stripped form in every method. Each method builds a fresh UpsertWrapper over the shared
 * database connection. For reads, the wrapper goes into a CallLogQuery whose where clauses are
 * added one after another before it runs. Lookups return RxJava Observables, while a write returns
 * a Single holding the stored row converted back to a CallRecord.
 */
package app.data2;

import app.support.DispatchAdapter;
import app.inject.AppContextHolder;
import app.phone.PhoneNumber;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import com.melrovik.tobilaphone.mobile.android.model.AppDatabase;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.UpsertWrapper;
import com.melrovik.tobilaphone.mobile.android.model.YellowPageCacheEntry;
import com.melrovik.tobilaphone.mobile.android.model.YellowPageCacheTable;
import com.melrovik.tobilaphone.mobile.android.model.CallLogQuery;

public final class LocalDataSource {
    public final AppDatabase database = AppContextHolder.getDatabase();

    /**
     * Emits one CallRecord per cached row whose stripped number matches and whose in-yellow-page
     * flag is 1, so rows that buildRecord stored with flag 0 never come back here.
     */
    public final Observable<CallRecord> getSynced(PhoneNumber number) {
        UpsertWrapper upsertWrapper = new UpsertWrapper(this.database.connection, YellowPageCacheTable.INSTANCE, 2);
        CallLogQuery callLogQuery = new CallLogQuery(upsertWrapper);
        String stripped = number.getStripped();
        // The query's schema is the table passed to the wrapper, so this cast gives access to its
        // column handles.
        YellowPageCacheTable table = (YellowPageCacheTable) callLogQuery.schema;
        callLogQuery.where(table.strippedNumberColumn, "=", stripped);
        callLogQuery.where(table.inYellowPageColumn, "=", 1);
        Observable<Object> obs = callLogQuery.executeAsObservable();
        obs.getClass();
        return obs.map(entry -> (CallRecord) new DispatchAdapter(8).apply(entry));
    }

    /**
     * Filters on the stripped number and the cache time, not on the name, and does not check the
     * flag, so rows with either flag value come back as raw objects for the caller to convert.
     */
    public final Observable<Object> getRecentByName(CallRecord rec) {
        // Only entries cached within the last 30 days
        long since = System.currentTimeMillis() - 2592000000L;
        CallLogQuery callLogQuery = new CallLogQuery(new UpsertWrapper(this.database.connection, YellowPageCacheTable.INSTANCE, 2));
        String stripped = rec.phoneNumber.getStripped();
        YellowPageCacheTable table = (YellowPageCacheTable) callLogQuery.schema;
        callLogQuery.where(table.strippedNumberColumn, "=", stripped);
        callLogQuery.where(table.cachedColumn, ">", since);
        Observable<Object> obs = callLogQuery.executeAsObservable();
        obs.getClass();
        return obs;
    }

    /**
     * Copies the record into a new cache entry and upserts it: the raw input becomes the display
     * number, the stripped form becomes the lookup key, and the memo goes into the area column.
     * The flag is stored as 1 for true and 0 for false, and the cache time is now, which
     * getRecentByName later compares against.
     */
    public final Single<CallRecord> buildRecord(CallRecord callRecord, boolean inYellowPage) {
        YellowPageCacheEntry entry = new YellowPageCacheEntry(0);
        entry.name = callRecord.name;
        entry.displayNumber = callRecord.phoneNumber.getRawInput();
        entry.strippedNumber = callRecord.phoneNumber.getStripped();
        entry.area = callRecord.memo;
        entry.inYellowPage = inYellowPage ? 1 : 0;
        entry.cached = System.currentTimeMillis();
        UpsertWrapper upsertWrapper = new UpsertWrapper(this.database.connection, YellowPageCacheTable.INSTANCE, 2);
        return upsertWrapper.upsertAsSingle(entry).map(stored -> (CallRecord) new DispatchAdapter(8).apply(stored));
    }
}
