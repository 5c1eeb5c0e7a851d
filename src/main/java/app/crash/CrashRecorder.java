package app.crash;

import android.util.Log;

/**
 * Where the app records non-fatal errors. The crash-reporting service it fed is not part of this
 * build, so the records go to the device log.
 */
public final class CrashRecorder {
    private static final CrashRecorder instance = new CrashRecorder();

    public static CrashRecorder getInstance() {
        return instance;
    }

    public void record(Throwable throwable) {
        Log.e("CrashRecorder", "recorded", throwable);
    }
}
