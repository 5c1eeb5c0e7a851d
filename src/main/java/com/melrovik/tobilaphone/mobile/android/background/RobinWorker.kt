/*
 * Runs one usage sync as a WorkManager coroutine job: it builds an UpdateAppUsagesRequest from the
 * configured version name, a PermissionManager and a ContactStore, then hands it to
 * RobinSyncWorker, whose result becomes the job's result.
 */
package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.background.RobinSyncWorker
import app.http.HttpClientHolder
import app.inject.AppConfigHolder
import com.melrovik.tobilaphone.mobile.android.http.RobinApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.robin.UpdateAppUsagesRequest
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager
import store.ContactStore

/** The WorkManager job LicenseManager queues as "oneTimeRobinWorker": one Robin usage sync. */
class RobinWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val request = UpdateAppUsagesRequest.Builder()
            .setApplicationVersion(AppConfigHolder.config.versionName)
            .setPermissionManager(PermissionManager(applicationContext))
            .setMonthlyReportRepository(ContactStore())
        // A new RobinSyncWorker gets the Robin API client and the configured app id, and its
        // Result goes back to WorkManager unchanged.
        return RobinSyncWorker(HttpClientHolder.create(RobinApi::class.java), AppConfigHolder.config.appId).doWork(request)
    }
}
