/*
 * Logs an error under a tag made of the caller's file, method and line, read from stack frame 1.
 */
package app.ui3;

import android.util.Log;

public final class ErrorLog {
    public static void error(final String str) {
        Throwable th = new Throwable();
        StackTraceElement stackTraceElement = th.getStackTrace()[1];
        String str2 = "[" + stackTraceElement.getFileName() + "::" + stackTraceElement.getMethodName() + " - " + stackTraceElement.getLineNumber() + "]";
        Log.e(str2, str);
    }
}
