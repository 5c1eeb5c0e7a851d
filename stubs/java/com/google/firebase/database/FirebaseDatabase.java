/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
 * the registry does not serve. It keeps the database in memory as a tree of maps: only the members
 * the app calls (getInstance, getReference, child, push, setValue with a completion listener), plus
 * read(path) so that a test can see what was written.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The value stored at a slash-separated path (a Map for an inner node), or null. */
    public synchronized Object read(String path) {
        Object node = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        Map<String, Object> node = root;
        String[] parts = path.split("/");
        for (int i = 1; i < parts.length - 1; i++) {
            Object child = node.get(parts[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(parts[i], child);
            }
            node = (Map<String, Object>) child;
        }
        Object copy = value instanceof Map ? new LinkedHashMap<>((Map<String, Object>) value) : value;
        node.put(parts[parts.length - 1], copy);
    }
}
