/*
 * Trial dialog close callback that always completes startup, first logging a trial-ending
 * dismissal when mode is 0.
 */
package app.startup

import app.analytics.AnalyticsEvent

class TrialEndCallback(val presenter: StartupPresenter, val mode: Int) :
    Function0<Unit> {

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
