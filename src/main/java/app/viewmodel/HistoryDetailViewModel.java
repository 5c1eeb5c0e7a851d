package app.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import app.call.popup.CallbackAdapter;
import app.calls.FlowApiCall;
import app.cases.CaseFetcher;
import app.data2.LocalRepository;
import app.license.LicenseCallbacks;
import app.observers.ResultObserver;
import app.operators.Combiner;
import app.operators.ValueMapper;
import app.phone.PhoneNumber;
import app.results.ResultMappers;
import app.schedulers.SchedulerProvider;
import app.sorting.CaseSorter;
import app.steps.CallFlowStep;
import app.stream.ApiCall;
import app.stream.DataStream;
import app.stream.Observables;
import app.support.Dispatcher;
import app.support.MultiTypeAdapter;
import app.urls.OidcUrls;
import data.repository.RecordRepository;
import lookup.source.NumberInfoSource;

import com.melrovik.tobilaphone.mobile.android.activity.AuHistoryDetailActivity;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord2;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the display label for one call record and pushes the result back through a
 * CallbackAdapter.
 */
public final class HistoryDetailViewModel extends BaseObservable {
	public final AuHistoryDetailActivity activity;
	public final CallRecord2 item;

	public final ObservableBoolean isBlocked = new ObservableBoolean(Boolean.FALSE);
	public final ObservableBoolean isVisible = new ObservableBoolean(Boolean.TRUE);
	public final ObservableBoolean isEnabled = new ObservableBoolean(Boolean.TRUE);
	public final ObservableArrayList<CallRecord2> items = new ObservableArrayList<CallRecord2>();

	public final CaseFetcher fetchCase;
	public final CaseSorter sortCase;
	public final LocalRepository labelCase;
	public final RecordRepository statusCase;
	public final OidcUrls nameLookup;
	public final NumberInfoSource syncCase;
	public final OidcUrls numberLookup;

	public HistoryDetailViewModel(AuHistoryDetailActivity activity, CallRecord2 item) {
		this.activity = activity;
		this.item = item;
		// Blocking starts enabled and is turned off only for anonymous records; item.label must be
		// non-null here.
		this.isBlocked.set(true);
		if (item.label.category == CallRecord.CallCategory.anonymous) {
			this.isBlocked.set(false);
		}
		fetchCase = new CaseFetcher();
		sortCase = new CaseSorter();
		labelCase = new LocalRepository();
		statusCase = new RecordRepository();
		nameLookup = new OidcUrls();
		syncCase = new NumberInfoSource();
		numberLookup = new OidcUrls();
	}

	public final void  resolveTypes() {
		// A fresh map on every call; the same instance is handed to the callback in the lookup
		// branch.
		final Map<String, CallRecord2> objCache = new HashMap<String, CallRecord2>();
		CallRecord2 cachedItem = objCache.get(item.getNumber());
		ApiCall dataSet = null;
		if (cachedItem != null) {
			// From in-memory cache
			// Cache Exists
			item.label = cachedItem.label;
			item.setDisplayText(cachedItem.getDisplayName());
			dataSet = ApiCall.of(item);
		} else if (item.getNumber().isEmpty()) {
			item.label = new CallRecord(new PhoneNumber(""), item.getDisplayName(), CallRecord.CallCategory.anonymous);
			objCache.put(item.getNumber(), item);
			dataSet = ApiCall.of(item);
		} else {
			// The query record carries only the phone number, with no name and an unknown
			// category, so each source fills those in.
			CallRecord record = new CallRecord(item.label.phoneNumber, null, CallRecord.CallCategory.unknown);
			final DataStream<CallRecord> yuugure = sortCase.sort(record);
			final DataStream<CallRecord> takanashi = statusCase.fetchFirst(record);
			final DataStream<CallRecord> samidare = fetchCase.fetch(record);
			final CallFlowStep akeboshi = labelCase.fetchWithCache(record, null);
			final DataStream<CallRecord> amatsuji = syncCase.createSource(record);
			final PhoneNumber suzuran = item.label.phoneNumber;
			final Observables tanpopo = nameLookup.lookup(suzuran);
			Observables lookupSource = tanpopo;
			final CallFlowStep nadeshiko = new CallFlowStep(lookupSource);
			final MultiTypeAdapter adapter = new MultiTypeAdapter(28);
			final ValueMapper kaede = new ValueMapper(nadeshiko, adapter);
			Dispatcher dispatcher = new Dispatcher(23);
			final Combiner komorebi = new Combiner(kaede, dispatcher);
			// Takes the first result of the sources in order, falling back to the unknown record
			final ApiCall data = DataStream.combineLatest(yuugure, takanashi, samidare, akeboshi, amatsuji, komorebi).query(record);
			// The callback receives both the item and the map, so a resolved result can be written
			// back for this number.
			final LicenseCallbacks callback = new LicenseCallbacks(4, item, objCache);
			FlowApiCall overlappedApiSet = new FlowApiCall(data, callback);
			dataSet = overlappedApiSet;
		}
		// All three branches end here, so the default mapping, the scheduler and the observer are
		// the same however the label was produced.
		dataSet.mapResult(ResultMappers.defaultMapper)
				.observeOn(SchedulerProvider.get())
				.subscribe(new ResultObserver<CallRecord2>(new CallbackAdapter(this, 28), new Dispatcher(24)));
	}
}
