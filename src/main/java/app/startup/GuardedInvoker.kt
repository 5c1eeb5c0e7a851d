/*
 * Callable serving two unrelated uses, chosen by kind. Kind 0 treats receiver as an activity,
 * launches the call-screening role request on Q and later with the request code CallScreeningStep
 * uses, dismisses the ScreeningRequestDialog in extra and returns Unit. Any other kind filters a
 * certificate chain through the holder's cleaner, with extra passed as a String. It falls back to
 * the unfiltered chain when there is no cleaner or the cleaner returns null.
 */
package app.startup

import android.app.role.RoleManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import app.cert.CertificateHolder
import app.dialogs.ScreeningRequestDialog
import com.melrovik.tobilaphone.mobile.android.permission.CallScreeningRoleIntents
import java.security.cert.Certificate
import java.security.cert.X509Certificate

internal class GuardedInvoker(
    val receiver: Any,
    val argument: Any,
    val kind: Int,
    val extra: Any,
) : (() -> Any) {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val activity = receiver as AppCompatActivity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.startActivityForResult(
                        CallScreeningRoleIntents.createCallScreeningRoleIntent(
                            activity.getSystemService(RoleManager::class.java)
                        ),
                        0x0E8A
                    )
                }
                (extra as ScreeningRequestDialog).dismiss()
                Unit
            }
            else -> {
                // Each element of the result is cast to X509Certificate, so any other certificate
                // type in the chain throws.
                val cleaner = (receiver as CertificateHolder).cleaner
                val chain = argument as List<Certificate>
                ((if (cleaner != null) cleaner.clean(extra as String, chain) else null) ?: chain).map { it as X509Certificate }
            }
        }
    }
}
