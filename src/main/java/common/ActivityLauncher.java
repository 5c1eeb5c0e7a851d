package common;

import android.util.Log;

/**
 * Builds the LOLa result code that travels with error messages, such as "02" "00" "" 57 → "020057".
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /** The code of an operation (host id) with its category, detail and number; also logged. */
    public static String logEvent(String hostId, String category, String detail, int code) {
        String result = hostId + category + detail + String.format("%02d", code);
        Log.d("LOLa", result);
        return result;
    }

    /** The message with its code in parentheses, such as "message(020057)"; no message gives "". */
    public static String combine(String message, String code) {
        return message.isEmpty() ? "" : message + "(" + code + ")";
    }
}
