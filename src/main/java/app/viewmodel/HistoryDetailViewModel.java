/*
 * Builds the bound state for one call record. The constructor sets the blocked flag from the
 * record's category. resolveTypes picks one of three paths: a cached entry, an anonymous label for
 * an empty number, or a chain of lookup sources. Each path ends as a Single of the same item, and
 * its result replaces the contents of items on the main thread, followed by notifyChange.
 */
package app.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import app.data2.LocalRepository;
import app.phone.PhoneNumber;
import data.repository.RecordRepository;

import com.melrovik.tobilaphone.mobile.android.activity.AuHistoryDetailActivity;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord2;
import com.melrovik.tobilaphone.mobile.android.phone.CallAction;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the display label for one call record and pushes the result back through a
 * callback into items; the sources are the call pipeline's lookup steps.
 */
public final class HistoryDetailViewModel extends BaseObservable {
	public final AuHistoryDetailActivity activity;
	public final CallRecord2 item;

	public final ObservableBoolean isBlocked = new ObservableBoolean(Boolean.FALSE);
	public final ObservableBoolean isVisible = new ObservableBoolean(Boolean.TRUE);
	public final ObservableBoolean isEnabled = new ObservableBoolean(Boolean.TRUE);
	public final ObservableArrayList<CallRecord2> items = new ObservableArrayList<CallRecord2>();

	public final LocalRepository labelCase;
	public final RecordRepository statusCase;

	/**
	 * item and item.label must be non-null, because the category check dereferences both.
	 */
	public HistoryDetailViewModel(AuHistoryDetailActivity activity, CallRecord2 item) {
		this.activity = activity;
		this.item = item;
		// isBlocked ends true for every category except anonymous, replacing the FALSE it was
		// created with.
		this.isBlocked.set(true);
		if (item.label.category == CallRecord.CallCategory.anonymous) {
			this.isBlocked.set(false);
		}
		labelCase = new LocalRepository();
		statusCase = new RecordRepository();
	}

	public final void  resolveTypes() {
		final Map<String, CallRecord2> objCache = new HashMap<String, CallRecord2>();
		CallRecord2 cachedItem = objCache.get(item.getStrippedNumber());
		Single<CallRecord2> dataSet = null;
		if (cachedItem != null) {
			// From in-memory cache
			// Cache Exists
			item.label = cachedItem.label;
			item.setDisplayText(cachedItem.getDisplayName());
			dataSet = Single.just(item);
		} else if (item.getStrippedNumber().isEmpty()) {
			// An empty stripped number gets an anonymous label with an empty PhoneNumber and keeps
			// the item's current display name.
			item.label = new CallRecord(new PhoneNumber(""), item.getDisplayName(), CallRecord.CallCategory.anonymous);
			objCache.put(item.getStrippedNumber(), item);
			dataSet = Single.just(item);
		} else {
			// This default record has the same number, no name and category unknown, and
			// first(record) emits it when every source completes empty.
			CallRecord record = new CallRecord(item.label.phoneNumber, null, CallRecord.CallCategory.unknown);
			final PhoneNumber suzuran = item.label.phoneNumber;
			// Takes the first result of the sources in order, falling back to the unknown record
			// (contacts, the user's lists, cached caller ids, the server; a foreign number falls back
			// to the foreign record)
			final Single<CallRecord> data = Maybe.concatArray(new CallAction.ContactStep().source(record),
					statusCase.fetchFirst(record), labelCase.query(suzuran).firstElement(),
					Maybe.defer(() -> labelCase.fetchWithCache(record, CallAction.CallDirection.searchManually).lastElement()),
					new CallAction.FallbackStep().source(record)).first(record);
			// The winning record replaces the label, and its name becomes the display text; item
			// is updated in place and re-emitted rather than copied.
			dataSet = data.map(found -> {
				item.label = found;
				item.setDisplayText(found.name);
				objCache.put(item.getStrippedNumber(), item);
				return item;
			});
		}
		// Lookup work runs on the IO scheduler and delivery on the main thread. items is cleared
		// first so it holds only this one result, and errors are only printed, which leaves items
		// unchanged.
		dataSet.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> {
					items.clear();
					items.add(result);
					notifyChange();
				}, Throwable::printStackTrace);
	}
}
