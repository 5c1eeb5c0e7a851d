/*
 * Wraps one immutable ChangeKind value that names a reload, instant reload, deletion, addition or
 * bulk addition.
 */
package app.ui4;

public final class ChangeEvent {
    public final ChangeKind kind;

    public ChangeEvent(ChangeKind kind) {
        this.kind = kind;
    }

    public enum ChangeKind {
        RELOAD,
        INSTANT_RELOAD,
        DELETE,
        ADD,
        ADDALL;
    }
}
