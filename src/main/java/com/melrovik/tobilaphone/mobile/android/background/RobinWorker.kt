package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.background.RobinSyncWorker
import app.http.HttpClientHolder
import app.inject.AppConfigHolder
import com.melrovik.tobilaphone.mobile.android.http.RobinApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.robin.UpdateAppUsagesRequest
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore

/** The WorkManager worker LicenseManager queues after a licence check: one Robin usage sync. */
class RobinWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val config = AppConfigHolder.config
        val builder = UpdateAppUsagesRequest.Builder()
            .setIsForegroundEvent(false)
            .setApplicationVersion(config.versionName)
            .setLastSuccessDateTime(ConfigStore().prefs.getLong(ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, 0L))
        return RobinSyncWorker(HttpClientHolder.create(RobinApi::class.java), config.appId).doWork(builder)
    }
}
