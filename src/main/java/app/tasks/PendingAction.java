package app.tasks;

/** An action a dialog button runs before the dialog closes (ContentClickListener kind 2). */
public interface PendingAction {
    void run();
}
