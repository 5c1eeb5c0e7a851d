/*
 * Runs as an Rx WorkManager job that resends the user status only when it has changed. createWork
 * reads the last reported license code, PM link flag, overlay permission, call-screening role and
 * each permission's grant state from the sender's preferences, and compares them with current
 * values. sendStatus is called only on a mismatch. Errors become success, so the job is not
 * retried.
 */
package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager
import io.reactivex.Completable
import io.reactivex.Single
import app.push.UserStatusSender

class UserStatusUpdateWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {


    override fun createWork(): Single<ListenableWorker.Result> {
        val sender = UserStatusSender()

        // Send the status only when something differs from the last reported values
        val calls = sender.run {
            val lastLogCheck = preferences.getLong(UserStatusSender.StatusKey.LAST_LICENSE, 9).toInt()
            val pmCheck = preferences.getLong(UserStatusSender.StatusKey.LAST_PM_STAT, 0).toInt()
            val overPermisison = preferences.getLong(UserStatusSender.StatusKey.LAST_OVER_PERM, 0).toInt()
            val callScreeningRole = preferences.getLong(UserStatusSender.StatusKey.LAST_CALL_SCREENING_ROLE, 0).toInt()
            // True only if every permission's current grant (1 granted, 0 not) equals the int
            // stored under that permission's name. An unset entry reads 0, so a newly granted
            // permission forces a send.
            val permissionList = PermissionManager.getAllPermissions().all {
                val last = if (context.checkSelfPermission(it as String) == PackageManager.PERMISSION_GRANTED) 1 else 0
                preferences.sharedPreferences.getInt(it, 0) == last
            }

            val fromStat = UserStatusSender.licenseStatusCode(license) == lastLogCheck &&
                    (if (isPmLinkEnabled) 1 else 0) == pmCheck &&
                    (if (Settings.canDrawOverlays(context)) 1 else 0) == overPermisison &&
                    (if (roleChecker.isRoleHeldCompat()) 1 else 0) == callScreeningRole && permissionList

            if (fromStat) Completable.complete() else sendStatus()
        }

        val res = calls.toSingleDefault(ListenableWorker.Result.success())


        return res.onErrorReturnItem(ListenableWorker.Result.success())
    }

}
