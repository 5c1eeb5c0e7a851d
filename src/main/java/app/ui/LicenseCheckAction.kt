package app.ui

import app.analytics.AnalyticsEvent
import app.startup.StartupPresenter
import app.ui3.DialogFactory
import java.security.cert.X509Certificate

/**
 * kind 0 expects a LicenseFragment, kind 1 a StartupPresenter, any other kind an x4.g owner. Only
 * that last path returns a value, a list of certificates.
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
            else -> return (owner as x4.g).e_3!!.a().map { certificate ->
                certificate as X509Certificate
            }

        }
        // Kinds 0 and 1 return Unit.
        return Unit
    }
}
