package app.ui

import app.analytics.AnalyticsEvent
import app.startup.StartupPresenter
import com.melrovik.tobilaphone.mobile.android.R
import app.ui3.DialogFactory

/**
 * kind 0 expects a LicenseFragment, kind 1 a StartupPresenter. The kind with an x4.g owner (a copy
 * of OkHttp's certificate cleaning) is in LicenseCheckActionKinds.kt, out of the build.
 */
class LicenseCheckAction(private val owner: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
        val fragment = owner as LicenseFragment
        val title = fragment.getString(R.string.AuLicenseCheckFailureTitle)
        val body = fragment.getString(R.string.AuLicenseCheckFailureMessage)
        fragment.context?.let { context ->
                DialogFactory.createOkDialog(context, title, body).show()
            }
            }
            1 -> {
        AnalyticsEvent.Trial_Today_Dismiss.log()
        (owner as StartupPresenter).complete()
            }

        }
        // Kinds 0 and 1 return Unit.
        return Unit
    }
}
