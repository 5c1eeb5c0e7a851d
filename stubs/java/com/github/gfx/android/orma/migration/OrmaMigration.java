// Replacement for the Orma ORM runtime: the migration engine, manual steps first, then the schema
// diff.
package com.github.gfx.android.orma.migration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.github.gfx.android.orma.Schema;

import java.util.List;

public final class OrmaMigration {
    public final ManualStepMigration manualStepMigration;
    public final SchemaDiffMigration schemaDiffMigration;

    /**
     * This stub ignores the traceListener argument and keeps no listener of its own, unlike Orma's
     * migration engine, which keeps it to report its steps.
     */
    public OrmaMigration(ManualStepMigration manualStepMigration, SchemaDiffMigration schemaDiffMigration,
                         TraceListener traceListener) {
        this.manualStepMigration = manualStepMigration;
        this.schemaDiffMigration = schemaDiffMigration;
    }

    public int getVersion() {
        return manualStepMigration.version;
    }

    public void start(SQLiteDatabase db, int oldVersion, List<? extends Schema<?>> schemas) {
        manualStepMigration.start(db, oldVersion, getVersion());
        schemaDiffMigration.start(db, schemas);
    }

    /** The app's package info, for its versionCode. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        public final Context context;
        public int manualStepMigrationVersion;
        public String schemaHashForSchemaDiff;
        public TraceListener traceListener = TraceListener.EMPTY;
        public SparseArray<ManualStepMigration.Step> manualStepMigrationSteps = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }
    }
}
