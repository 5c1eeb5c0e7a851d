// Replacement for the Orma ORM runtime: brings the database up to the app's schemas by creating
// each table (and its indexes) that the database does not have yet.
package com.github.gfx.android.orma.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.github.gfx.android.orma.Schema;

import java.util.List;

public final class SchemaDiffMigration {
    public final TraceListener traceListener;

    public SchemaDiffMigration(Context context, String schemaHash, TraceListener traceListener) {
        this.traceListener = traceListener;
    }

    public void start(SQLiteDatabase db, List<? extends Schema<?>> schemas) {
        for (Schema<?> schema : schemas) {
            try (Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{schema.getTableName()})) {
                if (cursor.moveToFirst()) {
                    continue;
                }
            }
            traceListener.onTrace("create table %s", schema.getTableName());
            db.execSQL(schema.getCreateTableStatement());
            for (String index : schema.getCreateIndexStatements()) {
                db.execSQL(index);
            }
        }
    }
}
