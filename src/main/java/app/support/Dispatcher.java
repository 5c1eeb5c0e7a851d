/*
 * Packs several small stream callbacks into one class: the int given to the constructor picks
 * which branch runs in accept, apply, test and then. One instance therefore acts as a Consumer,
 * Function, Predicate or task Continuation, depending on the value it was built with. A value that
 * no case matches falls to the method's default branch, so the caller must pass a number that the
 * method it uses expects. The static helpers build strings, hashes and map entries and do not read
 * that number.
 */
package app.support;

import app.analytics2.AnalyticsEvent;
import app.inject.AppContextHolder;
import app.license.LicenseState;
import app.ui3.CrashReporter;

import com.melrovik.tobilaphone.mobile.android.activity.TPSplashActivity;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.BlackListResultResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageResponse;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.PhoneCallRecord;
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;
import com.melrovik.tobilaphone.mobile.android.service.OsEventReceiver;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.HashMap;

public final class Dispatcher implements Consumer, Function, Predicate, Continuation {
    public final int switching_field;

    public Dispatcher(int i) {
        this.switching_field = i;
    }

    /**
     * Integer.hashCode returns the value itself, so scaleHash(5, 3, 31) gives (5 + 3) * 31 = 248;
     * overflow wraps silently.
     */
    public static int scaleHash(int value, int offset, int multiplier) {
        return (Integer.hashCode(value) + offset) * multiplier;
    }

    /**
     * For example, joinNumbers(3, 4, "v", "-") gives "v3-4".
     */
    public static String joinNumbers(int first, int second, String prefix, String separator) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(separator);
        sb.append(second);
        return sb.toString();
    }

    /**
     * String.valueOf turns a null value into the text "null", so withPrefix(null, "id=") gives
     * "id=null".
     */
    public static String withPrefix(Object value, String prefix) {
        return prefix + String.valueOf(value);
    }

    public static StringBuilder builderWithNumber(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder builderOfPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * If both keys are equal, the second put overwrites the first value.
     */
    public static void putPair(int firstValue, HashMap hashMap, String firstKey, int secondValue, String secondKey) {
        hashMap.put(firstKey, Integer.valueOf(firstValue));
        hashMap.put(secondKey, Integer.valueOf(secondValue));
    }

    @Override
    public void accept(Object obj) {
        switch (this.switching_field) {
            case 11:
                // the value is only cast and the field only read; nothing else happens
                String text = (String) obj;
                int initialValue = OsEventReceiver.initialValue;
                break;

            case 22:
                // the value is only cast and the field only read; nothing else happens
                Throwable throwable1 = (Throwable) obj;
                int defaultValue = TPSplashActivity.DEFAULT_VALUE;
                break;

            default:
                ((Throwable) obj).printStackTrace();
                break;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.switching_field) {
            case 8:
                // Drops records whose category is unknown by emitting an empty Maybe; any other
                // record passes through unchanged.
                return ((CallRecord) obj).category == CallRecord.CallCategory.unknown ? Maybe.empty() : Maybe.just((CallRecord) obj);
            case 23:
                CallRecord callRecord = (PhoneCallRecord) obj;
                // Copies the phone number and name into a new record whose category is always
                // history.
                return new CallRecord(callRecord.phoneNumber, callRecord.name, CallRecord.CallCategory.history);
            case 25:
                // Multiplies by 1000 in long arithmetic, so 1700 becomes 1700000.
                return Long.valueOf(((BlackListResultResponse) obj).nextAccessDatetime * 1000L);
            default:
                // Every other field value reports the throwable, then logs an analytics event
                // whose bundle maps the exception's class name to its text, and yields false.
                Throwable throwable = (Throwable) obj;
                CrashReporter.reportException(throwable);
                AnalyticsEvent analyticsEvent = AnalyticsEvent.BACKGROUND_DOWNLOAD_ERROR;
                Bundle bundle = new Bundle();
                String name = throwable.getClass().getName();
                String message = throwable.toString();
                if (message != null) {
                    bundle.putString(name, message);
                }
                FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(analyticsEvent.key, bundle);
                return Boolean.FALSE;
        }
    }

    public String getDeviceType(Context context) {
        // Checks features in a fixed order (television, watch, automotive, then embedded) and
        // returns the first match. Embedded is only checked on SDK 26 or newer, and an empty
        // string means none matched.
        return !context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? !context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? !context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? (Build.VERSION.SDK_INT < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "" : "embedded" : "auto" : "watch" : "tv";
    }

    @Override
    public boolean test(Object obj) {
        switch (this.switching_field) {
            case 7:
                return ((RegisterInfo) obj).applyToPhone;
            case 9:
                return !((YellowPageResponse) obj).resultList.isEmpty();
            default:
                // Any field value other than 7 and 9 reads the input as a LicenseState.
                return ((LicenseState) obj).isPaidOrTrial();
        }
    }

    @Override
    public Object then(Task task) {
        switch (this.switching_field) {
            default:
                // Returns 403 for every field value, whatever the task holds.
                return 403;
        }

    }
}
