package data.repository;

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;

import g3.f;

public interface RecordSource {

  /**
   * RecordRepository matches only rows with a timestamp strictly greater than time.
   */
  f<RegisterInfo> observeAfter(long time);
}
