/*
 * Zero-argument callback that finishes the startup step through the presenter; mode 0 first logs a
 * trial-ending dismissal.
 */
package app.startup

import app.analytics.AnalyticsEvent

class ActionCallback(val presenter: StartupPresenter, val mode: Int) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                AnalyticsEvent.Trial_Ending_Dismiss.log()
                presenter.complete()
            }
            else -> presenter.complete()
        }
    }
}
