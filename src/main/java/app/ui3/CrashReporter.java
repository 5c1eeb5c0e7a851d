/*
 * Sends error reports to the log and to the shared CrashRecorder. reportError uses stack frame 1,
 * its caller, to build a file, method and line tag; it logs the message under that tag and records
 * an Exception whose message joins tag and text.
 */
package app.ui3;

import android.util.Log;

import app.crash.CrashRecorder;

public final class CrashReporter {
    public static void reportError(final String str) {
        Throwable th = new Throwable();
        StackTraceElement stackTraceElement = th.getStackTrace()[1];
        String str2 = "TPMobile[" + stackTraceElement.getFileName() + "::" + stackTraceElement.getMethodName() + " - " + stackTraceElement.getLineNumber() + "]";
        String str3 = str2 + ":" + str;
        Log.e(str2, str);
        CrashRecorder.getInstance().record(new Exception(str3));
    }

    public static void reportException(final Throwable th) {
        th.printStackTrace();
        CrashRecorder.getInstance().record(th);
    }

    public static void logInfo(final String str) {
        Log.i("TPMobile", str);
    }
}
