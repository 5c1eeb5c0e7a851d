/*
 * Supplies list entries changed after a given time as a Flowable, and RecordRepository implements
 * it.
 */
package data.repository;

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;

import io.reactivex.rxjava3.core.Flowable;

public interface RecordSource {

  Flowable<RegisterInfo> observeAfter(long time);
}
