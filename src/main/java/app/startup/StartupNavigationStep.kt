/*
 * Final startup step: it schedules background work, runs app initialization, then opens the screen
 * chosen by the pending route and finishes StartupActivity. isCompleted() is always false, so this
 * step is never treated as already done, and complete() and skip() are no-ops.
 */
package app.startup

import android.content.Intent
import app.background.BackgroundWorkScheduler
import app.inject.AppConfigHolder
import app.context.AppInitializer
import app.routing.AppRoute
import com.melrovik.tobilaphone.mobile.android.activity.AuMainMenuActivity
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity

class StartupNavigationStep(val activity: StartupActivity) : StartupStep {

    override fun start() {
        val activity = activity

        BackgroundWorkScheduler.scheduleKeep(activity)
        AppInitializer.initialize()

        val intent = when (AppRoute.pendingRoute) {
            AppRoute.Route.HISTORIES -> {
                // The history route is left pending here, while the other two branches reset it to
                // DEFAULT and refresh the config.
                AppRoute.createIntent(activity, AppRoute.historyExtra)
            }
            AppRoute.Route.MONTHLY_REPORT -> {
                AppRoute.pendingRoute = AppRoute.Route.DEFAULT
                AppConfigHolder.config.refresh()
                // Marks the main menu intent with first_open set to MONTHLY_REPORT.
                Intent(activity, AuMainMenuActivity::class.java).putExtra("first_open", "MONTHLY_REPORT")
            }
            else -> {
                AppRoute.pendingRoute = AppRoute.Route.DEFAULT
                AppConfigHolder.config.refresh()
                Intent(activity, AuMainMenuActivity::class.java)
            }
        }
        activity.startActivity(intent)

        // Finishing removes the startup screen from the back stack, so Back from the next screen
        // does not return here.
        activity.finish()
    }

    override fun isCompleted(): Boolean = false

    override fun getRequestCode(): Int = 0
    override fun complete() = Unit
    override fun skip() = Unit
}
