package core

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore

/**
 * Finds out whether this device lets the app end a call it has detected (TelecomManager.endCall
 * from API 28 with the answer-calls permission) and stores the answer under CAN_END_CALL. Until the
 * answer is yes the value stays unknown, so the probe runs again the next time it is asked for.
 */
class AppBootstrap {
    fun run() {
        val context = AppContextHolder.context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED
        ) {
            ConfigStore().prefs.setLong(ConfigStore.ConfigKey.CAN_END_CALL, ConfigStore.Switch.enable.integer.toLong())
        }
    }

    companion object {
        val instance = AppBootstrap()
    }
}
