/*
 * Does one of three jobs, depending on which of its interfaces is invoked: it reads the device
 * call log into PhoneCallRecord items, enriches a CallRecord from a yellow-page web lookup, or
 * reports an unknown result. The three Object fields change meaning with that role. subscribe
 * expects a ContentResolver, a selection String and an ArrayList of arguments; apply expects a
 * LocalRepository, a CallRecord and a CallDirection; run uses the second and third as a
 * CallLogReporter and an ArrayList. An instance is therefore built for one role, and using it for
 * another fails at the casts.
 */
package app.calls;

import app.data2.ApiHolder;
import app.data2.LocalRepository;

import app.inject.AppContextHolder;

import app.phone.PhoneNumber;

import app.support.DispatchAdapter;
import app.support.Dispatcher;
import app.support.MultiTypeAdapter;

import app.ui3.PhoneUtils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;

import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageResponse;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.PhoneCallRecord;
import com.melrovik.tobilaphone.mobile.android.phone.CallAction;
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;

import retrofit2.Response;

public final class CallLogLoader implements ObservableOnSubscribe<PhoneCallRecord>, Action, Function<Object, Maybe<CallRecord>> {
    public final Object first;
    public final Object second;
    public final Object third;

    public CallLogLoader(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void subscribe(ObservableEmitter<PhoneCallRecord> emitter) {
        ContentResolver query = (ContentResolver) this.first;
        ArrayList selectionArgs = (ArrayList) this.third;
        String selection = (String) this.second;
        Cursor cursor;
        // Both branches cap the result at 300 rows, newest first: newer releases pass the limit as
        // a URI parameter, while older ones fold LIMIT into the sort-order string.
        if (Build.VERSION.SDK_INT >= 26) {
            // from API 26 on, selection, arguments and sort order go into a query Bundle
            Uri uri = CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("limit", "300").build();
            String[] queryArgsArray = (String[]) selectionArgs.toArray(new String[0]);
            Bundle queryArgs = new Bundle();
            // A null selection is simply left out of the Bundle, so no row filter is applied
            // beyond the limit.
            if (selection != null) {
                queryArgs.putString("android:query-arg-sql-selection", selection);
            }
            if (queryArgsArray != null) {
                queryArgs.putStringArray("android:query-arg-sql-selection-args", queryArgsArray);
            }
            queryArgs.putString("android:query-arg-sql-sort-order", "date DESC");
            cursor = query.query(uri, null, queryArgs, null);
        } else {
            Uri uri2 = CallLog.Calls.CONTENT_URI;
            String[] selectionArgsString = (String[]) selectionArgs.toArray(new String[0]);
            cursor = query.query(uri2, null, selection, selectionArgsString, "date DESC LIMIT 300");
        }
        // A null cursor ends the stream with an error and no items; otherwise every row becomes
        // one record before completion.
        if (cursor == null) {
            emitter.onError(new Throwable("Failed to get history cursor"));
        } else {
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex("number"));
                if (number != null) {
                    // the special numbers "-1", "-2" and "-3" are treated as an empty number
                    switch (number) {
                        case "-1":
                        case "-2":
                        case "-3":
                            number = "";
                            break;
                        default:
                            break;
                    }
                } else {
                    // A null number also becomes empty, so each record gets a non-null string for
                    // its PhoneNumber.
                    number = "";
                }
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                // Anything other than 1 or 2 in the last digit stays missingCall; for example type
                // 3 gives missingCall and type 12 gives outgoingCall.
                CallAction.CallDirection direction = CallAction.CallDirection.missingCall;
                // the last digit of the call type selects the direction
                int typeDigit = type % 10;
                if (typeDigit != 1) {
                    if (typeDigit == 2) {
                        direction = CallAction.CallDirection.outgoingCall;
                    }
                } else {
                    direction = CallAction.CallDirection.incomingCall;
                }
                String normalized = number;
                PhoneCallRecord callRecord = new PhoneCallRecord(new PhoneNumber(normalized), "", CallRecord.CallCategory.history);
                callRecord.phoneAccount = direction;
                callRecord.startTime = date;
                // The call log stores date in milliseconds and duration in seconds, so a row with
                // date 1000 and duration 5 gets endTime 6000.
                callRecord.endTime = date + duration * 1000;
                emitter.onNext(callRecord);
            }
            // The cursor is closed after the last row is emitted and before onComplete is
            // signalled.
            cursor.close();
            emitter.onComplete();
        }
    }

    @Override
    public Maybe<CallRecord> apply(Object obj) {
        // The repository cast happens before the network check, so a wrong first value fails even
        // when offline; the obj argument is not used.
        ApiHolder apiHolder = ((LocalRepository) this.first).apiHolder;
        Maybe<CallRecord> result;
        // Without a connection the result is an empty Maybe and no request is made.
        if (!PhoneUtils.isNetworkConnected(AppContextHolder.context)) {
            result = Maybe.empty();
        } else {
            CallRecord callRecord = (CallRecord) this.second;
            YellowPageRequest request = new YellowPageRequest(callRecord.phoneNumber);
            CallAction.CallDirection callDirection = (CallAction.CallDirection) this.third;
            MelrovikApi api = apiHolder.api;
            Single<Response<YellowPageResponse>> search;
            // The direction picks the endpoint; missingCall, null or any other value falls back to
            // the general searchYellow.
            if (callDirection == CallAction.CallDirection.incomingCall) {
                search = api.searchYellowIn(request);
            } else if (callDirection == CallAction.CallDirection.outgoingCall) {
                search = api.searchYellowOut(request);
            } else if (callDirection == CallAction.CallDirection.searchManually) {
                search = api.searchYellowManually(request);
            } else {
                search = api.searchYellow(request);
            }
            // chain of transformation steps applied to the yellow page response
            Maybe<Response<YellowPageResponse>> step1 = search.filter(new DispatchAdapter(9));
            Maybe<Response<YellowPageResponse>> step2 = step1.filter(response -> response.body() != null);
            Maybe<YellowPageResponse> step3 = step2.map(response -> (YellowPageResponse) new MultiTypeAdapter(13).apply(response));
            Maybe<YellowPageResponse> step4 = step3.filter(new Dispatcher(9));
            Maybe<YellowPageResponse.Result> step5 = step4.map(body -> (YellowPageResponse.Result) new DispatchAdapter(10).apply(body));
            Maybe<YellowPageResponse.Result> step6 = step5.filter(found -> found.name != null && !found.name.isEmpty());
            // The passed CallRecord is changed in place and emitted, taking the found name, the
            // yellow category and the area as memo, or an empty memo when area is null.
            result = step6.map(found -> {
                callRecord.name = found.name;
                callRecord.category = CallRecord.CallCategory.yellow;
                callRecord.memo = found.area != null ? found.area : "";
                return callRecord;
            });
        }
        return result;
    }

    @Override
    public void run() {
        // Reports an empty, unknown-category result to the reporter before CallAction.finish is
        // called on the list.
        CallRecord.CallCategory category = CallRecord.CallCategory.unknown;
        ((CallLogReporter) this.second).onSearchInfo("", category, false, false);
        CallAction.finish((ArrayList) this.third);
    }
}
