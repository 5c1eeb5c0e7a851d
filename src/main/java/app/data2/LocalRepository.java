package app.data2;

import app.calls.CallLogLoader;
import app.license.ApiKeyManager;
import app.phone.PhoneNumber;
import app.support.DispatchAdapter;
import app.support.Dispatcher;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;

import androidx.annotation.Nullable;

import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.phone.CallAction;

/**
 * Data source that answers from the local yellow page cache and joins it with a remote lookup.
 */
public final class LocalRepository implements DataSource {
    public final ApiHolder apiHolder = new ApiHolder();
    public final LocalDataSource localDataSource = new LocalDataSource();

    /**
     * Reads only cached entries flagged as in the yellow page and makes no remote request.
     */
    @Override
    public final Observable<CallRecord> query(PhoneNumber number) {
        return this.localDataSource.getSynced(number);
    }

    public final Observable<CallRecord> fetchWithCache(CallRecord callRecord, @Nullable CallAction.CallDirection direction) {
        // The remote stream starts with a placeholder for the number, with an empty name and an
        // unknown category, before the API result arrives; unknown records are then dropped.
        Observable<CallRecord> remote = new ApiKeyManager(1).fetchApiKey().flatMapMaybe(new CallLogLoader(this, callRecord, direction)).flatMapSingle(found -> this.localDataSource.buildRecord(found, found.category == CallRecord.CallCategory.yellow)).toObservable().startWithItem(new CallRecord(callRecord.phoneNumber, "", CallRecord.CallCategory.unknown)).flatMapMaybe(found -> (Maybe<CallRecord>) new Dispatcher(8).apply(found));
        Observable<CallRecord> local = this.localDataSource.getRecentByName(callRecord).map(new DispatchAdapter(8)).flatMapMaybe(found -> (Maybe<CallRecord>) new Dispatcher(8).apply(found));
        // Recent local cache entries and the remote lookup are joined into one flow.
        // A recent cached answer is used as it is; without one the server is asked.
        Observable<CallRecord> merged = local.take(1).switchIfEmpty(remote);
        merged.getClass();
        return merged;
    }
}
