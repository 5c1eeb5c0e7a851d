package data.repository;

import androidx.annotation.NonNull;

import app.support.DispatchAdapter;
import app.support.Dispatcher;

import com.melrovik.tobilaphone.mobile.android.model.AppDatabase;
import com.melrovik.tobilaphone.mobile.android.model.CallLogSelector;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.ListNumberQuery;
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberTable;
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver;

import g3.a_2;
import g3.f;
import g3.j_2;

import persistence.InsertStatement;
import persistence.InsertTask;
import persistence.QueryTask;

import q3.e;

import core.AppContextHolder;

import s3.i_2;
import s3.s_2;

import v3.g;

import phone.PhoneNumber;

public class RecordRepository implements RecordSource {

  public final AppDatabase database;

  public RecordRepository() {
    database = AppContextHolder.getDatabase();
  }

  @Override public f<RegisterInfo> observeAfter(long time) {
    ModelSaver modelSaver = database.createSession();
    ListNumberQuery query = new ListNumberQuery(modelSaver);

    MyListNumberTable table = query.schema;
    // An entry stamped exactly at time is excluded. Results are capped at 100 rows.
    query.where(table.enabled, "=", Boolean.TRUE);
    query.where(table.timestamp, ">", time);
    query.whereFlag(RegisterInfo.RegisterInfoFlag.allow.getValue());
    query.limit = 100L;

    // Converted with the BUFFER strategy.
    return query.observe().toFlowable(a_2.BUFFER);
  }

  public e loadSingle(@NonNull RegisterInfo trimmed) {
    // Every method opens its own session, so no session is shared between calls.
    InsertStatement statement = database.createSession().prepareInsert(0);
    InsertTask task = new InsertTask(statement, trimmed);
    g source = new g<>(task);
    return new e<>(source);
  }

  public g findByKey(@NonNull PhoneNumber recordId) {

    ModelSaver modelSaver = database.createSession();
    CallLogSelector selector = new CallLogSelector(modelSaver, (byte) 0);
    {
      CallLogSelector query = selector;
      {
        String number = recordId.getValue();
        // The comparison is an exact string match on getValue(), so any formatting difference
        // finds nothing. The table must be a MyListNumberTable for the cast.
        query.where(((MyListNumberTable) query.table).number, "=", number);
      }
    }

    QueryTask task = new QueryTask(selector);
    return new g<>(task);
  }

  public j_2<CallRecord> fetchFirst(CallRecord callRecord) {
    ModelSaver modelSaver = database.createSession();
    ListNumberQuery query = new ListNumberQuery(modelSaver);
    String number = callRecord.phoneNumber.getValue();
    query.where(query.schema.number, "=", number);

    // Only the first emitted result is kept. Subclasses may replace the mapping stage that
    // follows.
    j_2 first = query.observe().firstElement();
    Dispatcher dispatcher = new Dispatcher(7);
    i_2 mapped = new i_2<>(first, dispatcher);
    DispatchAdapter adapter = new DispatchAdapter(7);
    return new s_2<>(mapped, adapter);
  }

}
