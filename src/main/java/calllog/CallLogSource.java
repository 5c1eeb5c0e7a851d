/*
 * Declares a stream of call entries modified after a given timestamp.
 */
package calllog;

import io.reactivex.rxjava3.core.Flowable;

import com.melrovik.tobilaphone.mobile.android.model.PositiveFeedbackEntry;

public interface CallLogSource {
    Flowable<PositiveFeedbackEntry> recentCalls(long fromTimestamp);
}
