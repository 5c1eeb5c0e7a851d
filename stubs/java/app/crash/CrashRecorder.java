/*
 * Stand-in for the crash-reporting service the app records non-fatal errors to (Firebase
 * Crashlytics' recordException). No report leaves the device: each recorded error goes to the log.
 */
package app.crash;

import android.util.Log;

public final class CrashRecorder {
    private static final CrashRecorder INSTANCE = new CrashRecorder();

    public static CrashRecorder getInstance() {
        return INSTANCE;
    }

    public void record(Throwable throwable) {
        Log.e("CrashRecorder", "non-fatal", throwable);
    }
}
