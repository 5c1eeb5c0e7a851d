// Replacement for the Orma ORM runtime: runs the hand-written upgrade steps whose version lies
// between the stored database version and the current one.
package com.github.gfx.android.orma.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

public final class ManualStepMigration {
    public interface Step {
        void up(SQLiteDatabase db);
    }

    public final int version;
    public final SparseArray<Step> steps;
    public final TraceListener traceListener;

    public ManualStepMigration(Context context, int version, SparseArray<Step> steps, TraceListener traceListener) {
        this.version = version;
        this.steps = steps == null ? new SparseArray<>() : steps;
        this.traceListener = traceListener;
    }

    public void start(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = 0; i < steps.size(); i++) {
            int stepVersion = steps.keyAt(i);
            if (stepVersion > oldVersion && stepVersion <= newVersion) {
                traceListener.onTrace("manual step %d", stepVersion);
                steps.valueAt(i).up(db);
            }
        }
    }
}
