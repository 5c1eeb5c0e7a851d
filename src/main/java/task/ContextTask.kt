package task

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat

/**
 * Ends the call in progress, [run]'s delay after it is asked. Telecom ends calls for apps that hold
 * ANSWER_PHONE_CALLS from API 28; elsewhere nothing is ended.
 */
class ContextTask {
    var context: Context? = null

    @SuppressLint("MissingPermission")
    fun run(delayMillis: Long) {
        val context = context ?: return
        if (Build.VERSION.SDK_INT < 28 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // The manager is taken now, since the caller clears context once this returns.
        val telecomManager = context.getSystemService(TelecomManager::class.java) ?: return
        Handler(Looper.getMainLooper()).postDelayed({ telecomManager.endCall() }, delayMillis)
    }
}
