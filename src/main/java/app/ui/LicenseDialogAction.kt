/*
 * Callback chosen by kind: kind 0 shows a purchase-completed toast and refreshes the license views
 * of a LicenseFragment, and any other kind logs the trial-dismiss event and completes a
 * StartupPresenter.
 */
package app.ui

import android.widget.Toast
import app.analytics.AnalyticsEvent
import app.startup.StartupPresenter
import com.melrovik.tobilaphone.mobile.android.R

class LicenseDialogAction(private val owner: Any, private val kind: Int) : () -> kotlin.Unit {
    override fun invoke(): kotlin.Unit {
        when (kind) {
            // The owner must match the kind, or the cast throws.
            0 -> {
        (owner as LicenseFragment).context?.let { context ->
                Toast.makeText(context, R.string.purchase_completed, Toast.LENGTH_SHORT).show()
                owner.refreshLicenseState()
            }
            }
            else -> {
        AnalyticsEvent.Trial_Today_Dismiss.log()
        (owner as StartupPresenter).complete()
            }
        }
    }
}
