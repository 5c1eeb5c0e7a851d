/*
 * Declares a sink that takes named event payloads with a count, exposes its config, and can be
 * flushed.
 */
package app.support;

import app.payload.EventConfig;
import app.payload.model.EventPayload;

public interface EventSink {
    EventConfig getConfig();

    void flush();

    void write(long count, EventPayload eventPayload, String name);
}
