package app.startup;

/**
 * A step that re-checks its condition when the activity comes back from the screen it opened
 * (the role request of the call-screening and call-redirection steps).
 */
public interface RestartableStep {
    void onRestart(int requestCode);
}
