// Replacement for the Orma ORM runtime: one column of a Schema. Only the members the app calls.
package com.github.gfx.android.orma;

public abstract class ColumnDef<M, T> {
    public final Schema<M> schema;
    public final String name;

    public ColumnDef(Schema<M> schema, String name) {
        this.schema = schema;
        this.name = name;
    }

    /** The column's value in the given model. */
    public abstract T get(M model);

    public String getEscapedName() {
        return "`" + name + "`";
    }

    public String getQualifiedName() {
        String alias = schema.getEscapedTableAlias();
        return alias == null ? getEscapedName() : alias + "." + getEscapedName();
    }
}
