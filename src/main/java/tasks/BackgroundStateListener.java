/*
 * Forwards process foreground/background changes to a TaskRunner. It starts the
 * "app_in_background" entry when the app moves to the background and stops the same key when it
 * returns, so each start pairs with a stop.
 */
package tasks;

import app.lifecycle.ProcessLifecycle;

import task.runner.TaskRunner;

public final class BackgroundStateListener implements ProcessLifecycle.Listener {
    public final TaskRunner tracker;

    public BackgroundStateListener(TaskRunner taskRunner) {
        this.tracker = taskRunner;
    }

    @Override
    public void onBackgroundStateChanged(boolean isInBackground) {
        TaskRunner tracker = this.tracker;
        if (isInBackground) {
            tracker.start("app_in_background");
        } else {
            tracker.stop("app_in_background");
        }
    }
}
