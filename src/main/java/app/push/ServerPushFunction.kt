package app.push

import app.ui3.CrashReporter
import app.viewmodel.CallDetailViewModel
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo

/**
 * Merged callback picked by [kind]: kind 0 marks the number typed into the register dialog as
 * registered and shows its number-list entry ([target] is its CallDetailViewModel); any other
 * kind takes a failed save's error and reports it.
 */
class ServerPushFunction(val target: Any, val kind: Int = 0) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (target as CallDetailViewModel).also {
                it.isRegistered.value = true
                it.bindCallInfo(value as RegisterInfo)
            }
            else -> CrashReporter.reportException(value as Throwable)
        }
    }
}
