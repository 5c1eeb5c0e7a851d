package data.repository;

import app.data.ModeSwitchingHandler;
import app.support.DispatchAdapter;

import com.melrovik.tobilaphone.mobile.android.model.AppDatabase;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.ListNumberQuery;
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver;

import g3.j_2;

import core.AppContextHolder;

import s3.i_2;
import s3.s_2;

public final class PrefetchRecordRepository extends RecordRepository {

  public final AppDatabase dataSource;

  public PrefetchRecordRepository() {
    // The super constructor has already set database. This field is read again from the same
    // holder, and only fetchFirst here uses it.
    dataSource = AppContextHolder.getDatabase();
  }

  @Override
  public final j_2<CallRecord> fetchFirst(CallRecord callRecord) {
    ModelSaver modelSaver = dataSource.createSession();
    ListNumberQuery query = new ListNumberQuery(modelSaver);
    String number = callRecord.phoneNumber.getValue();
    query.where(query.schema.number, "=", number);

    j_2 first = query.observe().firstElement();
    // The query is the same as in the parent. Only this handler differs from the parent's
    // Dispatcher, and the adapter is unchanged.
    ModeSwitchingHandler handler = new ModeSwitchingHandler(9);
    i_2 mapped = new i_2<>(first, handler);
    DispatchAdapter adapter = new DispatchAdapter(7);
    return new s_2<>(mapped, adapter);
  }
}
