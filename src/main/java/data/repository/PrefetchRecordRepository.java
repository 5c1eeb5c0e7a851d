/*
 * Overrides the base repository's call-record lookup so the first list entry matching the number
 * passes through a ModeSwitchingHandler filter instead of a Dispatcher before the same
 * DispatchAdapter mapping. It keeps its own database reference, obtained the same way as the base
 * class's.
 */
package data.repository;

import app.data.ModeSwitchingHandler;
import app.support.DispatchAdapter;

import com.melrovik.tobilaphone.mobile.android.model.AppDatabase;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberQuery;
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver;

import io.reactivex.rxjava3.core.Maybe;

import app.inject.AppContextHolder;


public final class PrefetchRecordRepository extends RecordRepository {

  public final AppDatabase dataSource;

  public PrefetchRecordRepository() {
    // This reference exists alongside the inherited database field, and fetchFirst here uses only
    // this one.
    dataSource = AppContextHolder.getDatabase();
  }

  @Override
  public final Maybe<CallRecord> fetchFirst(CallRecord callRecord) {
    ModelSaver modelSaver = dataSource.createSession();
    MyListNumberQuery query = new MyListNumberQuery(modelSaver);
    // Raw input is compared against the normalized column, unlike findByNumber in the base class,
    // which uses the stripped form.
    String number = callRecord.phoneNumber.getRawInput();
    query.where(query.table.normalizedNumberColumn, "=", number);

    // firstElement completes empty when no row matches, and the filter can also drop the match, so
    // callers must handle an empty Maybe.
    Maybe first = query.executeAsObservable().firstElement();
    ModeSwitchingHandler handler = new ModeSwitchingHandler(9);
    Maybe mapped = first.filter(handler);
    DispatchAdapter adapter = new DispatchAdapter(7);
    return mapped.map(adapter);
  }
}
