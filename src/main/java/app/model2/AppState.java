/*
 * Holds the primary, secondary and tertiary state objects in public mutable fields, with no
 * behavior of its own.
 */
package app.model2;

import primary.PrimaryState;
import secondary.SecondaryState;
import tertiary.TertiaryState;

public final class AppState {
    public PrimaryState primary;
    public SecondaryState secondary;
    public TertiaryState tertiary;

    public interface Marker {
    }
}
