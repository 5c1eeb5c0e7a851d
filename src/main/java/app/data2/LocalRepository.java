package app.data2;

import app.call.popup.ActionAdapter;
import app.calls.CallLogLoader;
import app.license.ApiKeyManager;
import app.support.DispatchAdapter;
import app.support.Dispatcher;
import app.support.MultiTypeAdapter;
import flow.CallFlowStep;
import phone.PhoneNumber;
import pipeline.Merge;
import pipeline.Pipeline;
import reactive.DataStream;
import reactive.Observables;
import stream.StreamPipeline;
import stream.StreamStep;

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
    public final CallFlowStep query(PhoneNumber number) {
        return this.localDataSource.getSynced(number);
    }

    public final CallFlowStep fetchWithCache(CallRecord callRecord, @Nullable CallAction.CallDirection direction) {
        // The remote stream starts with a placeholder for the number, with an empty name and an
        // unknown category, before the API result arrives.
        Pipeline remote = new Pipeline(new Merge(new Pipeline(new ApiKeyManager(1).fetchApiKey(), new CallLogLoader(this, callRecord, direction)).startWith(new CallRecord(callRecord.phoneNumber, "", CallRecord.CallCategory.unknown)), new ActionAdapter(this, 2)), new MultiTypeAdapter(12));
        StreamStep local = new StreamStep(new StreamPipeline(this.localDataSource.getRecentByName(callRecord), new DispatchAdapter(8)), new Dispatcher(8));
        // Recent local cache entries and the remote lookup are joined into one flow.
        Observables merged = DataStream.combine(local, remote);
        merged.getClass();
        return new CallFlowStep(merged);
    }
}
