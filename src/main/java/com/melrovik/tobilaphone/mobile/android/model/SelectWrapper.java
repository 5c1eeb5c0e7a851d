/*
 * Deleter that serves two tables through a mode flag: mode 0 for CallerIdSchema and mode 1 for
 * JunkSmsTable. The constructor overload sets the mode, and the byte marker selects mode 1. clone
 * and getSchema branch on it, so a copy keeps its source's mode and table.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.Deleter;

public final class SelectWrapper extends Deleter {
    public final Schema table;
    public final int mode;

    public SelectWrapper(SelectWrapper source) {
        super(source);
        mode = 0;
        table = source.table;
    }

    public SelectWrapper(SelectWrapper source, byte marker) {
        super(source);
        mode = 1;
        table = source.table;
    }

    /**
     * The cast checks the source's table: building mode 0 from an UpsertWrapper whose table is not
     * a CallerIdSchema throws ClassCastException. The byte overload below does the same for
     * JunkSmsTable.
     */
    public SelectWrapper(UpsertWrapper upsertWrapper) {
        super(upsertWrapper);
        mode = 0;
        table = (CallerIdSchema)upsertWrapper.table;
    }

    public SelectWrapper(UpsertWrapper upsertWrapper, byte marker) {
        super(upsertWrapper);
        mode = 1;
        table = (JunkSmsTable)upsertWrapper.table;
    }

    /**
     * The marker byte's value is ignored; only its presence picks the mode-1 overload.
     */
    public final Object clone() {
        switch (mode) {
            case 0:
                return new SelectWrapper(this);
            default:
                return new SelectWrapper(this, (byte)0);
        }
    }

    /**
     * Any mode other than 0 takes the JunkSmsTable branch.
     */
    public final Schema getSchema() {
        switch (mode) {
            case 0:
                return (CallerIdSchema)table;
        }
        return (JunkSmsTable)table;
    }
}
