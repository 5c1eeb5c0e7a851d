package core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.phone.CallAction
import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker
import com.melrovik.tobilaphone.mobile.android.phone.CallStateListener

/**
 * The one [CallStateListener], listening to the phone's call state in LISTENER_MODE (API 35 and
 * below, where the screening role does not report every call).
 */
object CallStateListenerHolder {
    private var listener: CallStateListener? = null

    /** Starts once, in LISTENER_MODE only, and only with READ_PHONE_STATE granted. */
    @JvmStatic
    @Synchronized
    @Suppress("DEPRECATION")
    fun startListening() {
        if (listener != null || RoleChecker.getRoleMode() != RoleChecker.RoleMode.LISTENER_MODE) return
        if (AppContextHolder.context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return
        CallAction.register()
        val callStateListener = CallStateListener()
        telephonyManager().listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        listener = callStateListener
    }

    @JvmStatic
    @Synchronized
    @Suppress("DEPRECATION")
    fun stopListening() {
        val callStateListener = listener ?: return
        telephonyManager().listen(callStateListener, PhoneStateListener.LISTEN_NONE)
        listener = null
    }

    private fun telephonyManager() =
            AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
}
