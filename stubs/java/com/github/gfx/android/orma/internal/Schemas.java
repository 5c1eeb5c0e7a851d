// Replacement for the Orma ORM runtime: the registry of schemas by model class.
package com.github.gfx.android.orma.internal;

import com.github.gfx.android.orma.Schema;

import java.util.HashMap;
import java.util.Map;

public final class Schemas {
    private static final Map<Class<?>, Schema<?>> schemas = new HashMap<>();

    public static synchronized void register(Class<?> modelClass, Schema<?> schema) {
        schemas.put(modelClass, schema);
    }

    public static synchronized Schema<?> get(Class<?> modelClass) {
        return schemas.get(modelClass);
    }
}
