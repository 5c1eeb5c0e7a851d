// Replacement for the Orma ORM runtime: the SQLite connection. The database file is opened on
// first use, and a new database gets every table and index of its schemas.
package com.github.gfx.android.orma;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.gfx.android.orma.exception.NoValueException;
import com.github.gfx.android.orma.migration.OrmaMigration;

import java.util.List;

public class OrmaConnection {
    public final List<? extends Schema<?>> schemas;
    private final SQLiteOpenHelper helper;

    public OrmaConnection(OrmaDatabaseBuilderBase<?> builder, List<? extends Schema<?>> schemas) {
        this.schemas = schemas;
        final OrmaMigration migration = builder.migrationEngine;
        this.helper = new SQLiteOpenHelper(builder.context, builder.name, null, migration.getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Schema<?> schema : schemas) {
                    db.execSQL(schema.getCreateTableStatement());
                    for (String index : schema.getCreateIndexStatements()) {
                        db.execSQL(index);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                migration.start(db, oldVersion, schemas);
            }
        };
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public void execSQL(String sql, Object[] bindArgs) {
        getWritableDatabase().execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String... bindArgs) {
        return getWritableDatabase().rawQuery(sql, bindArgs);
    }

    /** Inserts one row and returns its rowid. */
    public long insert(Schema<?> schema, ContentValues values) {
        return getWritableDatabase().insertOrThrow(schema.getEscapedTableName(), null, values);
    }

    public int update(Schema<?> schema, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(schema.getEscapedTableName(), values, whereClause, whereArgs);
    }

    public int delete(Schema<?> schema, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(schema.getEscapedTableName(), whereClause, whereArgs);
    }

    /** Reads back the row with the given rowid. */
    @SuppressWarnings("unchecked")
    public <M> M findByRowId(Schema<M> schema, long rowId) {
        String sql = "SELECT " + String.join(",", schema.getDefaultResultColumns()) + " FROM "
                + schema.getSelectFromTableClause() + " WHERE _rowid_ = ?";
        try (Cursor cursor = rawQuery(sql, String.valueOf(rowId))) {
            if (!cursor.moveToFirst()) {
                throw new NoValueException("No row with rowid " + rowId + " in " + schema.getTableName());
            }
            return (M) schema.newModelFromCursor(cursor);
        }
    }
}
