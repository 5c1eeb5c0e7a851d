/*
 * Holds a Handler bound to the main looper, so work posted through it runs on the main thread.
 */
package tasks;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

public final class MainThreadHolder {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @SuppressLint({"ThreadPoolCreation"})
    public MainThreadHolder() {
    }
}
