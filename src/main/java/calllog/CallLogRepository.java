/*
 * Reads and writes call entries in the app database's feedback table and exposes the results as
 * RxJava streams. Each method builds a fresh query or update object over the shared database
 * connection. recentCalls filters rows by modified time. toCallRecord stamps a new entry with the
 * current time and upserts it. hasCallSince matches a stripped number within a 180-day window and
 * emits a single Boolean, falling back to false.
 */
package calllog;

import app.inject.AppContextHolder;
import app.support.MultiTypeAdapter;

import com.melrovik.tobilaphone.mobile.android.model.AppDatabase;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.PositiveFeedbackDeleter;
import com.melrovik.tobilaphone.mobile.android.model.PositiveFeedbackEntry;
import com.melrovik.tobilaphone.mobile.android.model.PositiveFeedbackTable;
import com.melrovik.tobilaphone.mobile.android.model.PositiveFeedbackUpdater;

import com.melrovik.tobilaphone.mobile.android.phone.CallAction;
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

public final class CallLogRepository implements CallLogSource {
    /**
     * Fetched once when the repository is constructed; every query below reuses its connection.
     */
    public final AppDatabase table = AppContextHolder.getDatabase();

    @Override
    public Flowable<PositiveFeedbackEntry> recentCalls(long fromTimestamp) {
        PositiveFeedbackDeleter deleter = new PositiveFeedbackDeleter(new PositiveFeedbackUpdater(this.table.connection, PositiveFeedbackTable.INSTANCE));
        // The comparison is strict, so an entry whose modified value equals fromTimestamp exactly
        // is excluded.
        deleter.where(deleter.table.modifiedColumn, ">", fromTimestamp);
        // BUFFER queues rows without limit when the subscriber requests more slowly than rows
        // arrive.
        return deleter.executeAsObservable().toFlowable(BackpressureStrategy.BUFFER);
    }

    public Single<Object> toCallRecord(CallLogReporter callLogReporter) {
        PositiveFeedbackEntry entry = new PositiveFeedbackEntry(0);
        entry.phoneNumber = callLogReporter.callInfo.phoneNumber.getRawInput();
        entry.strippedNumber = callLogReporter.callInfo.phoneNumber.getStripped();
        // Only the outgoing direction maps to 1; every other direction, including any unrecognised
        // one, is stored as 0.
        entry.callType = callLogReporter.searchType == CallAction.CallDirection.outgoingCall ? 1 : 0;
        entry.callDate = callLogReporter.lastUpdateMillis;
        entry.name = callLogReporter.callInfo.name;
        // Set to the current time because this is the column that recentCalls and hasCallSince
        // filter on.
        entry.modified = System.currentTimeMillis();
        return new PositiveFeedbackUpdater(this.table.connection, PositiveFeedbackTable.INSTANCE).upsertAsSingle(entry);
    }

    /**
     * The window is 180 × 86,400,000 ms = 15,552,000,000 ms before now. The bound is inclusive
     * (>=), so an entry modified exactly on the boundary still counts.
     */
    public Single<Boolean> hasCallSince(CallRecord callRecord) {
        // 180 days back
        long sinceMillis = System.currentTimeMillis() - 15552000000L;
        PositiveFeedbackDeleter deleter = new PositiveFeedbackDeleter(new PositiveFeedbackUpdater(this.table.connection, PositiveFeedbackTable.INSTANCE));
        String strippedNumber = callRecord.phoneNumber.getStripped();
        PositiveFeedbackTable feedbackTable = deleter.table;
        deleter.where(feedbackTable.strippedNumberColumn, "=", strippedNumber);
        deleter.where(feedbackTable.modifiedColumn, ">=", sinceMillis);
        // Only the first matching row is converted, through the adapter's result cast to Boolean.
        // When no row matches, first emits Boolean.FALSE instead of an error.
        return deleter.executeAsObservable().map(entry -> (Boolean) new MultiTypeAdapter(11).apply(entry)).first(Boolean.FALSE);
    }
}
