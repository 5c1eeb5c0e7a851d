package app.calls;

import app.call.popup.CallbackAdapter;

import app.content.ResolverHolder;

import app.core.AppContextHolder;

import app.data.ModeSwitchingHandler;

import app.data2.ApiHolder;
import app.data2.LocalRepository;

import app.notification.NotificationQuery;

import app.number.PhoneNumber;

import app.support.DispatchAdapter;
import app.support.Dispatcher;
import app.support.MultiTypeAdapter;

import app.ui3.PhoneUtils;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;

import androidx.core.os.CancellationSignal;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageRequest;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.PhoneCallRecord;
import com.melrovik.tobilaphone.mobile.android.phone.CallAction;
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter;

import g3.h_2;
import g3.j_2;
import g3.w_2;

import java.util.ArrayList;

import l3.n_2;

import s3.i_2;
import s3.s_2;

/**
 * Each interface method casts first, second and third to its own types, so an instance built for
 * one method throws ClassCastException if another method is called on it.
 */
public final class CallLogLoader implements l3.a_2, h_2, n_2, CancellationSignal.OnCancelListener {
    public final Object first;
    public final Object second;
    public final Object third;

    public CallLogLoader(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void a(r3.e.b_2 emitter) {
        ResolverHolder query = (ResolverHolder) this.first;
        ArrayList selectionArgs = (ArrayList) this.third;
        String selection = (String) this.second;
        Cursor cursor;
        if (Build.VERSION.SDK_INT >= 26) {
            // from API 26 on, selection, arguments and sort order go into a query Bundle
            Uri uri = CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("limit", "300").build();
            // toArray never returns null, so the selection arguments are always put into the
            // Bundle, as an empty array when the list is empty.
            String[] queryArgsArray = (String[]) selectionArgs.toArray(new String[0]);
            Bundle queryArgs = new Bundle();
            if (selection != null) {
                queryArgs.putString("android:query-arg-sql-selection", selection);
            }
            if (queryArgsArray != null) {
                queryArgs.putStringArray("android:query-arg-sql-selection-args", queryArgsArray);
            }
            queryArgs.putString("android:query-arg-sql-sort-order", "date DESC");
            cursor = NotificationQuery.query(query.resolver, uri, queryArgs);
        } else {
            Uri uri2 = CallLog.Calls.CONTENT_URI;
            String[] selectionArgsString = (String[]) selectionArgs.toArray(new String[0]);
            // Before API 26 there is no query Bundle, so the row limit rides on the end of the
            // sort order string.
            cursor = query.resolver.query(uri2, null, selection, selectionArgsString, "date DESC LIMIT 300");
        }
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
                    // A missing number also becomes empty, so normalize never receives null.
                    number = "";
                }
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                long duration = cursor.getLong(cursor.getColumnIndex("duration"));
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
                String normalized = PhoneNumber.normalize(number);
                PhoneCallRecord callRecord = new PhoneCallRecord(new PhoneNumber(normalized), "", CallRecord.CallCategory.history);
                callRecord.phoneAccount = direction;
                callRecord.startTime = duration;
                callRecord.endTime = date;
                emitter.onNext(callRecord);
            }
            cursor.close();
            emitter.onComplete();
        }
    }

    @Override
    public Object apply(Object obj) {
        ApiHolder apiHolder = ((LocalRepository) this.first).apiHolder;
        j_2 result;
        if (!PhoneUtils.isNetworkConnected(AppContextHolder.context)) {
            result = s3.h_2.a;
        } else {
            CallRecord callRecord = (CallRecord) this.second;
            YellowPageRequest request = new YellowPageRequest(callRecord.phoneNumber);
            CallAction.CallDirection callDirection = (CallAction.CallDirection) this.third;
            MelrovikApi api = apiHolder.api;
            w_2 search;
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
            s3.j_2 step1 = new s3.j_2<>(search, new DispatchAdapter(9));
            i_2 step2 = new i_2<>(step1, new ModeSwitchingHandler(10));
            s_2 step3 = new s_2<>(step2, new MultiTypeAdapter(13));
            i_2 step4 = new i_2<>(step3, new Dispatcher(9));
            s_2 step5 = new s_2<>(step4, new DispatchAdapter(10));
            i_2 step6 = new i_2<>(step5, new ModeSwitchingHandler(11));
            // Each step wraps the one before it, so their order is their run order. Only the last
            // step receives the original callRecord.
            result = new s_2<>(step6, new CallbackAdapter(callRecord, 5));
        }
        return result;
    }

    @Override
    public void onCancel() {
        Transition transition = (Transition) this.second;
        Runnable endRunnable = (Runnable) this.third;
        FragmentTransitionSupport.a((Runnable) this.first, transition, endRunnable);
    }

    @Override
    public void run() {
        CallRecord.CallCategory category = CallRecord.CallCategory.unknown;
        ((CallLogReporter) this.second).onSearchInfo("", category, false, false);
        CallAction.finish((ArrayList) this.third);
    }
}
