/*
 * An immutable stored event that pairs a numeric id with its transport context and event, with
 * value-based equality across any PersistedEventModel.
 */
package app.support;

import app.event.Event;
import app.event.TransportContext;

public final class PersistedEvent extends PersistedEventModel {
    public final Event event;
    public final long eventId;
    public final TransportContext transportContext;

    public PersistedEvent(long id, TransportContext transportContext, Event event) {
        this.eventId = id;
        // A null context or event throws here, which lets equals, hashCode and toString call
        // methods on both without null checks.
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        this.transportContext = transportContext;
        if (event == null) {
            throw new NullPointerException("Null event");
        }
        this.event = event;
    }

    @Override
    public final Event getEvent() {
        return this.event;
    }

    @Override
    public final long getId() {
        return this.eventId;
    }

    @Override
    public final TransportContext getTransportContext() {
        return this.transportContext;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PersistedEventModel) {
            PersistedEventModel persistedEventModel = (PersistedEventModel) obj;
            // Equal only when the id, transport context and event all match; the other object may
            // be any PersistedEventModel implementation.
            return this.eventId == persistedEventModel.getId() && this.transportContext.equals(persistedEventModel.getTransportContext()) && this.event.equals(persistedEventModel.getEvent());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long id = this.eventId;
        // The long id folds to an int by XOR of its halves, then is XORed with 1000003 and
        // multiplied, with the context and event hashes mixed in the same way. An id of 1 becomes
        // 1 ^ 1000003 = 1000002 in the first step.
        return (((((((int) (id ^ (id >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003) ^ this.event.hashCode());
    }

    @Override
    public final String toString() {
        String transportContext = this.transportContext.toString();
        StringBuilder sb = new StringBuilder("PersistedEvent{id=");
        sb.append(this.eventId);
        sb.append(", transportContext=");
        sb.append(transportContext);
        sb.append(", event=");
        sb.append(this.event);
        sb.append("}");
        return sb.toString();
    }
}
