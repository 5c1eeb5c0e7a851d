/*
 * Runs Rx-returning queries and inserts on list entries keyed by phone number against the app-wide
 * database. Each method opens a new session from that database, builds a query on it and returns
 * the query's Rx result. observeAfter fulfils the RecordSource contract. The other methods insert
 * one entry, count or find entries by raw or stripped number, or turn the first matching entry
 * into a call record.
 */
package data.repository;

import androidx.annotation.NonNull;

import app.support.DispatchAdapter;
import app.support.Dispatcher;

import com.melrovik.tobilaphone.mobile.android.model.AppDatabase;
import com.melrovik.tobilaphone.mobile.android.model.CallLogSelector;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberQuery;
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberTable;
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import com.github.gfx.android.orma.Inserter;


import app.inject.AppContextHolder;



import app.phone.PhoneNumber;

public class RecordRepository implements RecordSource {

  public final AppDatabase database;

  public RecordRepository() {
    database = AppContextHolder.getDatabase();
  }

  /**
   * The strict greater-than excludes rows modified exactly at time. Rows must also be sendable and
   * of the allow type, and at most 100 are returned.
   */
  @Override public Flowable<RegisterInfo> observeAfter(long time) {
    ModelSaver modelSaver = database.createSession();
    MyListNumberQuery query = new MyListNumberQuery(modelSaver);

    MyListNumberTable table = query.table;
    query.where(table.canBeSentToMelrovikColumn, "=", Boolean.TRUE);
    query.where(table.modifiedColumn, ">", time);
    query.where(table.typeColumn, "=", RegisterInfo.RegisterInfoFlag.allow.getValue());
    query.limit(100L);

    // BUFFER queues every emitted row while the subscriber lags, and the limit of 100 bounds how
    // many can queue.
    return query.executeAsObservable().toFlowable(BackpressureStrategy.BUFFER);
  }

  public Completable loadSingle(@NonNull RegisterInfo trimmed) {
    Inserter<RegisterInfo> statement = database.createSession().inserter(0);
    // The insert's Long result is dropped by the Completable, which only reports whether the
    // insert succeeded or failed.
    Single<Long> source = statement.executeAsSingle(trimmed);
    return Completable.fromSingle(source);
  }

  public Single<Integer> findByKey(@NonNull PhoneNumber recordId) {

    ModelSaver modelSaver = database.createSession();
    CallLogSelector selector = new CallLogSelector(modelSaver, (byte) 0);
    {
      CallLogSelector query = selector;
      {
        String number = recordId.getRawInput();
        // The comparison is an exact string match on getRawInput(), so any formatting difference
        // finds nothing. The table must be a MyListNumberTable for the cast.
        query.where(((MyListNumberTable) query.schema).normalizedNumberColumn, "=", number);
      }
    }

    // query above is the same object as selector, so the where clause added through it applies to
    // this execution.
    return selector.executeAsSingle();
  }

  /** The list entry stored for the number, compared in normalized form as entries store it, if any. */
  public Maybe<RegisterInfo> findByNumber(@NonNull PhoneNumber number) {
    MyListNumberQuery query = new MyListNumberQuery(database.createSession());
    query.where(query.table.normalizedNumberColumn, "=", number.getStripped());
    return query.executeAsObservable().firstElement();
  }

  /**
   * Same lookup as the PrefetchRecordRepository override except for the filter. It matches on raw
   * input, so a number formatted differently from its stored normalized form is not found here,
   * though findByNumber may still find it.
   */
  public Maybe<CallRecord> fetchFirst(CallRecord callRecord) {
    ModelSaver modelSaver = database.createSession();
    MyListNumberQuery query = new MyListNumberQuery(modelSaver);
    String number = callRecord.phoneNumber.getRawInput();
    query.where(query.table.normalizedNumberColumn, "=", number);

    Maybe first = query.executeAsObservable().firstElement();
    Dispatcher dispatcher = new Dispatcher(7);
    Maybe mapped = first.filter(dispatcher);
    DispatchAdapter adapter = new DispatchAdapter(7);
    // The DispatchAdapter maps the surviving entry to the CallRecord that callers receive.
    return mapped.map(adapter);
  }

}
