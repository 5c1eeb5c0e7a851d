package log

import android.util.Log

/** The app's error log line, under one tag. */
object AppLog {
    fun error(message: String) {
        Log.e("AppLog", message)
    }
}
