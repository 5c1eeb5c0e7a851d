/*
 * A merged callback whose behaviour depends on switching_field; it implements several
 * single-method interfaces at once. parse reads a file payload object for kind 4 and generic JSON
 * for every other kind. apply runs the transport-context query for kind 0, mapping its rows
 * through a kind-0 DispatchAdapter, and converts a Long through PreferenceUtils for kind 20.
 * create and getInterpolation branch on the same field. The field is final, so an instance keeps
 * one behaviour for its whole life.
 */
package app.support;

import app.callback.ErrorHandler;
import app.callback.Listener;
import app.callback.ResultHandler;
import app.component.ComponentContainer;
import app.component.ComponentRegistrar;
import app.component.Lazy;
import app.component.impl.NoopComponent;
import app.data.Predicates;
import app.json.JsonParsing;
import app.report.FilePayload;

import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import androidx.arch.core.util.Function;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.work.impl.utils.PreferenceUtils;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.database.DatabaseRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The cut kinds of the merged {@link Dispatcher} (README, "Left out of the build"): Crashlytics'
 * file-payload parser, datatransport's context query, WorkManager's preference helper, Firebase
 * component factories and ConstraintLayout interpolators, library copies whose classes are not in
 * the tree. Stays on left-out.txt; the built class keeps the app kinds.
 */
public final class DispatcherKinds implements SqlHelper.Callback, ComponentRegistrar, JsonParsing.Parser, ResultHandler, ErrorHandler, Listener, Interpolator, Function, Predicates.Check, Continuation {
    public final int switching_field;

    public DispatcherKinds(int i) {
        this.switching_field = i;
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
                    // Throws a NullPointerException if a key is ever null, before any comparison
                    // is made.
                    nextName.getClass();
                    if (nextName.equals("filename")) {
                        filename = jsonReader.nextString();
                        if (filename == null) {
                            throw new NullPointerException("Null filename");
                        }
                    } else if (!nextName.equals("contents")) {
                        jsonReader.skipValue();
                    } else {
                        // Replaces any earlier contents when the key repeats; filename behaves the
                        // same way.
                        contents = Base64.decode(jsonReader.nextString(), 2);
                        if (contents == null) {
                            throw new NullPointerException("Null contents");
                        }
                    }
                }
                jsonReader.endObject();
                // Names each absent field. For example, an object with neither field fails with
                // "Missing required properties: filename contents", and one with only contents
                // fails with "Missing required properties: filename".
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
            // Every kind other than 4 hands the reader to JsonParsing.read.
            default:
                return JsonParsing.read(jsonReader);
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.switching_field) {
            case 0:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // The join returns only contexts that have at least one event. distinct lists a
                // context with many events once. The column order matches what the kind-0
                // DispatchAdapter reads from each row.
                return (List) SqlHelper.query(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new DispatchAdapter(0));
            case 20:
                return PreferenceUtils.a((Long) obj);
        }
        // Kinds other than 0 and 20 return null.
        return null;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        switch (this.switching_field) {
            case 1:
                return FirebaseSessionsRegistrar.f(componentContainer);
            case 2:
                return FirebaseSessionsRegistrar.a(componentContainer);
            case 3:
                // Kind 3 returns NoopComponent.INSTANCE whatever container is passed.
                Lazy<ScheduledExecutorService> lazy = ExecutorsRegistrar.a;
                return NoopComponent.INSTANCE;
            // Every kind other than 1, 2 and 3 goes to DatabaseRegistrar.
            default:
                return DatabaseRegistrar.a(componentContainer);
        }

    }

    @Override
    public float getInterpolation(float f) {
        // Kind 15 takes one curve, and every other kind takes the second.
        switch (this.switching_field) {
            case 15:
                return Transition.h(f);
            default:
                return Transition.g(f);
        }

    }
}
