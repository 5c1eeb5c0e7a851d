/*
 * Wraps one untyped source object that each method casts to a different type: get reads the
 * package name from a ContextProvider's Android context, the nested-value methods use a
 * LinkedHashMap of inner maps, readCachedSettings reads a File of JSON, and create calls a
 * no-argument Constructor. The object passed in must match the method that will be called, since
 * no type test comes before the casts and a mismatch throws ClassCastException.
 */
package app.support;

import app.context.ContextProvider;
import app.dispatch.StreamUtils;
import app.element.Element;
import app.inject.ScopeProvider;
import app.util.Factory;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class CacheHelper implements ScopeProvider, Factory {
    public Object source;

    public CacheHelper(Object obj) {
        this.source = obj;
    }

    @Override
    public final Object get() {
        Object obj = this.source;
        String packageName = ((Context) ((ContextProvider) obj).context).getPackageName();
        // A null package name throws NullPointerException with this message instead of being
        // returned.
        Objects.requireNonNull(packageName, "Cannot return null from a non-@Nullable @Provides method");
        return packageName;
    }

    public CacheHelper() {
    }

    /**
     * Returns null both when the outer key has no inner map and when the inner map lacks innerKey,
     * so callers cannot tell the two cases apart.
     */
    public Object getNestedValue(Element outerKey, Element innerKey) {
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.source;
        Map map = (Map) linkedHashMap.get(outerKey);
        if (map == null) {
            return null;
        }
        return map.get(innerKey);
    }

    public void putNestedValue(Element outerKey, Element innerKey, Element value) {
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.source;
        Map map = (Map) linkedHashMap.get(outerKey);
        // The first value stored under an outer key creates its inner LinkedHashMap, so inner keys
        // keep their insertion order.
        if (map == null) {
            map = new LinkedHashMap();
            linkedHashMap.put(outerKey, map);
        } else {
            map.get(innerKey);
        }
        map.put(innerKey, value);
    }

    /**
     * Returns the parsed JSON, or null when the file is missing or when reading or parsing throws;
     * the exception is logged, not rethrown.
     */
    public final JSONObject readCachedSettings() {
        boolean isLoggable = Log.isLoggable("FirebaseCrashlytics", 3);
        JSONObject jsonObject = null;
        FileInputStream fileInputStream = null;
        if (isLoggable) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }
        try {
            try {
                File file = (File) this.source;
                if (file.exists()) {
                    fileInputStream = new FileInputStream(file);
                    jsonObject = new JSONObject(StreamUtils.readString(fileInputStream));
                } else if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
                }
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
            }
            return jsonObject;
        } finally {
            StreamUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
        }
    }

    @Override
    public final Object create() {
        Constructor constructor = (Constructor) this.source;
        try {
            // Passing null as the varargs array calls the constructor with no arguments.
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e2) {
            // Wraps the exception the constructor itself threw rather than the reflection wrapper
            // around it.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e2.getTargetException());
        } catch (IllegalAccessException e3) {
            throw new AssertionError(e3);
        }
    }
}
