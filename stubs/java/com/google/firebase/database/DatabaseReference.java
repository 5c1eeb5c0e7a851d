/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path into the
 * in-memory tree. setValue stores the value and reports completion on the main thread, as the
 * client does once the write is done.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {
    private static long pushCount;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** A child under a new key; keys sort in the order they were made. */
    public DatabaseReference push() {
        long n;
        synchronized (DatabaseReference.class) {
            n = ++pushCount;
        }
        return child(String.format("-%013d%06d", System.currentTimeMillis(), n));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value, CompletionListener listener) {
        database.write(path, value);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null, this));
        }
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
