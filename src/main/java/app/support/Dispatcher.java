package app.support;

import app.analytics2.AnalyticsEvent;
import app.callback.ErrorHandler;
import app.callback.Listener;
import app.callback.ResultHandler;
import app.component.ComponentContainer;
import app.component.ComponentRegistrar;
import app.component.Lazy;
import app.component.impl.NoopComponent;
import app.context.AppContextHolder;
import app.data.Predicates;
import app.json.JsonParsing;
import app.license.LicenseState;
import app.report.FilePayload;
import app.step.EmptyStep;
import app.step.Loading;
import app.ui3.CrashReporter;

import com.melrovik.tobilaphone.mobile.android.activity.TPSplashActivity;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.BlackListResultResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageResponse;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.PhoneCallRecord;
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;
import com.melrovik.tobilaphone.mobile.android.service.OsEventReceiver;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import androidx.arch.core.util.Function;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.work.impl.utils.PreferenceUtils;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.database.DatabaseRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One class implements many callbacks, and switching_field picks the behavior. Any value a method
 * does not list falls to its default branch.
 */
public final class Dispatcher implements SqlHelper.Callback, ComponentRegistrar, JsonParsing.Parser, ResultHandler, ErrorHandler, Listener, Interpolator, Function, Predicates.Check, Continuation {
    public final int switching_field;

    public Dispatcher(int i) {
        this.switching_field = i;
    }

    /**
     * Example: value 5, offset 1 and multiplier 31 give (5 + 1) * 31 = 186.
     */
    public static int scaleHash(int value, int offset, int multiplier) {
        return (Integer.hashCode(value) + offset) * multiplier;
    }

    /**
     * Example: 3, 4, "v", "x" gives "v3x4".
     */
    public static String joinNumbers(int first, int second, String prefix, String separator) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(separator);
        sb.append(second);
        return sb.toString();
    }

    public static String prefixed(Object value, String prefix) {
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
     * The keys are put in order, so if both keys are equal the second value wins.
     */
    public static void putPair(int firstValue, HashMap hashMap, String firstKey, int secondValue, String secondKey) {
        hashMap.put(firstKey, Integer.valueOf(firstValue));
        hashMap.put(secondKey, Integer.valueOf(secondValue));
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        switch (this.switching_field) {
            case 4:
                jsonReader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    // Throws NullPointerException when the name is null.
                    nextName.getClass();
                    if (nextName.equals("filename")) {
                        filename = jsonReader.nextString();
                        if (filename == null) {
                            throw new NullPointerException("Null filename");
                        }
                    } else if (!nextName.equals("contents")) {
                        // Unknown keys are skipped, so extra fields do not break parsing.
                        jsonReader.skipValue();
                    } else {
                        contents = Base64.decode(jsonReader.nextString(), 2);
                        if (contents == null) {
                            throw new NullPointerException("Null contents");
                        }
                    }
                }
                jsonReader.endObject();
                // Collects every missing field. For example, if both are absent the message is
                // "Missing required properties: filename contents".
                String missing = "";
                if (filename == null) {
                    missing = " filename";
                }
                if (contents == null) {
                    missing = missing.concat(" contents");
                }
                if (missing.isEmpty()) {
                    return new FilePayload(filename, contents);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing));
            default:
                return JsonParsing.read(jsonReader);
        }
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
            case 0:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // The join keeps only transport contexts that have at least one event. Distinct
                // removes the repeat rows that would otherwise appear once per event.
                return (List) SqlHelper.query(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new DispatchAdapter(0));
            case 8:
                // Records in the unknown category map to the empty step; all others start loading.
                return ((CallRecord) obj).category == CallRecord.CallCategory.unknown ? EmptyStep.INSTANCE : new Loading((CallRecord) obj);
            case 20:
                return PreferenceUtils.a((Long) obj);
            case 23:
                // Copies the name and number into a new record in the history category.
                CallRecord callRecord = (PhoneCallRecord) obj;
                return new CallRecord(callRecord.displayName, callRecord.phoneNumber, CallRecord.CallCategory.history);
            case 25:
                // Multiplying by 1000L makes the product a long. For example, 90 becomes 90000.
                return Long.valueOf(((BlackListResultResponse) obj).nextAccessDatetime * 1000L);
            default:
                // Reports the error and logs an analytics event keyed by the exception class name,
                // then answers false.
                Throwable throwable = (Throwable) obj;
                CrashReporter.report(throwable);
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

    @Override
    public String getDeviceType(Context context) {
        // Checks run in the order tv, watch, auto, embedded, so a device with several features
        // gets the first match. Embedded is only checked on API 26 and later, and no match gives
        // "".
        return !context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? !context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? !context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? (Build.VERSION.SDK_INT < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "" : "embedded" : "auto" : "watch" : "tv";
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        switch (this.switching_field) {
            case 1:
                return FirebaseSessionsRegistrar.f(componentContainer);
            case 2:
                return FirebaseSessionsRegistrar.a(componentContainer);
            case 3:
                Lazy<ScheduledExecutorService> lazy = ExecutorsRegistrar.a;
                // This value always yields the shared no-op component.
                return NoopComponent.INSTANCE;
            default:
                return DatabaseRegistrar.a(componentContainer);
        }

    }

    @Override
    public float getInterpolation(float f) {
        switch (this.switching_field) {
            case 15:
                return Transition.h(f);
            default:
                return Transition.g(f);
        }

    }

    @Override
    public boolean test(Object obj) {
        switch (this.switching_field) {
            case 7:
                return ((RegisterInfo) obj).registered;
            case 9:
                return !((YellowPageResponse) obj).resultList.isEmpty();
            default:
                // Every value other than 7 and 9 expects a LicenseState.
                return ((LicenseState) obj).isPaidOrTrial();
        }
    }

    @Override
    public Object then(Task task) {
        switch (this.switching_field) {
            default:
                // Returns 403 for every value of switching_field, whatever the task holds.
                return 403;
        }

    }
}
