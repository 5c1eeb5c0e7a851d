// Replacement for the Orma ORM runtime: receives migration trace messages.
package com.github.gfx.android.orma.migration;

public interface TraceListener {
    TraceListener EMPTY = (format, args) -> { };

    void onTrace(String format, Object... args);
}
