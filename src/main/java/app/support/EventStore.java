/*
 * Declares storage for events keyed by backend and transport context: persisting, loading batches,
 * deleting or marking failures, and tracking the next call time. It is Closeable and marked for
 * worker threads.
 */
package app.support;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.event.BackendContext;
import app.event.Event;
import app.event.TransportContext;

import java.io.Closeable;

@WorkerThread
public abstract interface EventStore extends Closeable {
    public abstract Iterable<TransportContext> getTransportContexts();

    public abstract boolean hasPendingEvents(BackendContext backendContext);

    public abstract Iterable loadBatch(BackendContext backendContext);

    /**
     * May return null instead of a stored event.
     */
    public abstract @Nullable
    PersistedEvent persist(BackendContext backendContext, Event event);

    public abstract void recordNextCallTime(long nextCallTime, BackendContext backendContext);

    public abstract int getEventCount();

    public abstract long getNextCallTime(TransportContext transportContext);

    public abstract void deleteEvents(Iterable<PersistedEventModel> iterable);

    public abstract void recordFailures(Iterable<PersistedEventModel> iterable);
}
