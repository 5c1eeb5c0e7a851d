// Replacement for the Orma ORM runtime: the WHERE clause shared by selectors, updaters and
// deleters. Values are always bound as parameters.
package com.github.gfx.android.orma;

import java.util.ArrayList;
import java.util.List;

public abstract class OrmaConditionBase<M, C extends OrmaConditionBase<M, ?>> implements Cloneable {
    public final OrmaConnection conn;
    protected final StringBuilder whereClause = new StringBuilder();
    protected final List<String> bindArgs = new ArrayList<>();

    protected OrmaConditionBase(OrmaConnection conn) {
        this.conn = conn;
    }

    protected OrmaConditionBase(OrmaConditionBase<M, ?> other) {
        this.conn = other.conn;
        this.whereClause.append(other.whereClause);
        this.bindArgs.addAll(other.bindArgs);
    }

    public abstract Schema<M> getSchema();

    /** Adds {@code column op ?} to the conditions, joined by AND. */
    @SuppressWarnings("unchecked")
    public C where(ColumnDef<?, ?> column, String op, Object value) {
        return where(column.getQualifiedName() + " " + op + " ?", value);
    }

    @SuppressWarnings("unchecked")
    public C where(String clause, Object... args) {
        if (whereClause.length() != 0) {
            whereClause.append(" AND ");
        }
        whereClause.append('(').append(clause).append(')');
        for (Object arg : args) {
            bindArgs.add(toSqlArg(arg));
        }
        return (C) this;
    }

    protected String getWhereClause() {
        return whereClause.length() == 0 ? null : whereClause.toString();
    }

    protected String[] getBindArgs() {
        return bindArgs.toArray(new String[0]);
    }

    static String toSqlArg(Object arg) {
        if (arg instanceof Boolean) {
            return ((Boolean) arg) ? "1" : "0";
        }
        return String.valueOf(arg);
    }
}
