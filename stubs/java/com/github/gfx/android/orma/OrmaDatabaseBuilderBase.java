// Replacement for the Orma ORM runtime: the settings a database is opened with.
package com.github.gfx.android.orma;

import android.content.Context;

import com.github.gfx.android.orma.migration.OrmaMigration;

public abstract class OrmaDatabaseBuilderBase<T extends OrmaDatabaseBuilderBase<?>> {
    public final Context context;
    public String name;
    public OrmaMigration migrationEngine;
    public OrmaMigration.Builder migrationBuilder;

    public OrmaDatabaseBuilderBase(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = context.getPackageName() + ".orma.db";
    }

    /** The database file name; null keeps the database in memory. */
    @SuppressWarnings("unchecked")
    public T name(String name) {
        this.name = name;
        return (T) this;
    }
}
