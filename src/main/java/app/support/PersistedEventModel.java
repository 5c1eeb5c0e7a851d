/*
 * Abstract shape of a stored event (its event, numeric id and transport context), implemented by
 * PersistedEvent.
 */
package app.support;

import com.google.auto.value.AutoValue;

import app.event.Event;
import app.event.TransportContext;

@AutoValue
public abstract class PersistedEventModel {
    public abstract Event getEvent();

    public abstract long getId();

    public abstract TransportContext getTransportContext();
}
