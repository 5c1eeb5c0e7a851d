/*
 * Refreshes the blacklist in the background and decides when the next run happens.
 */
package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.analytics.AnalyticsEvent
import app.background.BackgroundDateHolder
import app.background.BackgroundWorkScheduler
import app.background.BlackListRepository
import app.config.DebugConfig
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.Single

class BlackListUpdate(ctx: Context, params: WorkerParameters) : RxWorker(ctx, params) {


    val context: Context = ctx

    val appData: ConfigStore = ConfigStore()

    override fun createWork(): Single<Result> {
        // The update result feeds rescheduleFromStatus in the normal case, so the next run follows
        // that result.
        return BlackListRepository(context).updateBlackList()
            .map {
                AnalyticsEvent.Background_Result_Success.log()
                // The success time is saved before rescheduling, so a later failure in scheduling
                // still leaves it recorded.
                appData.prefs.putLong(ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, System.currentTimeMillis())
                // Next run: a configured interval in debug mode, a random time between 10:00 and 20:59
                // while the license needs reconfirmation, otherwise the date from the update result.
                if (DebugConfig.isEnabled()) {
                    // The preference holds seconds, so the default 60 becomes 60 * 1000 = 60000 ms
                    // until the next run.
                    BackgroundWorkScheduler.rescheduleFromStatus(
                        context,
                        BackgroundDateHolder.createDateWithInterval(
                            DebugConfig.preferences.getLong(
                                "BackgroundSuccessIntervalSec",
                                60L
                            ) * 1000L
                        )
                    )
                } else if (appData.prefs.getBoolean(ConfigStore.ConfigKey.LICENSE_RECONFIRMATION_REQUIRED, false)) {
                    BackgroundWorkScheduler.rescheduleFromStatus(
                        context,
                        BackgroundDateHolder.createRandomDateWithTodayRange(
                            10,
                            20
                        )
                    )
                } else {
                    BackgroundWorkScheduler.rescheduleFromStatus(context, it)
                }
                Result.success()
            }
            .onErrorReturn { Result.failure() }
    }
}
