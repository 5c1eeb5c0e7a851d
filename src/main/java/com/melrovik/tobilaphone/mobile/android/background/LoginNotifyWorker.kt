/*
 * Reminds a signed-out user to log in through a one-off WorkManager job set for a random time the
 * next day. doWork does nothing while AGREED_VERSION is 0. Otherwise it shows the login-required
 * notification only when the license service reports NO_LOGIN, and it always returns success.
 */
package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import app.inject.AppContextHolder
import app.license.LicenseState
import app.notification.NotificationUtil
import java.util.Calendar
import java.util.concurrent.TimeUnit

class LoginNotifyWorker(context: Context, params: WorkerParameters): Worker(context, params) {
    override fun doWork(): Result {
        val appState = AppState()
        val agreedVersion = appState.prefs.getInt(AppState.AppStateKey.AGREED_VERSION, 0)
        if (agreedVersion == 0) return Result.success()

        val authStatus = AppContextHolder.getLicenseService().currentState()
        when (authStatus) {
            LicenseState.NoLoginState.NO_LOGIN -> {
                NotificationUtil.showLoginRequired()
            }

            else -> {}
        }

        return Result.success()
    }

    companion object LoginNotifyScheduler {
        fun scheduleNotification(context: Context) {
            val request = OneTimeWorkRequest.Builder(LoginNotifyWorker::class.java)

            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, 1)
            calendar.set(Calendar.HOUR_OF_DAY, (10..20).random())
            calendar.set(Calendar.MINUTE, (1..59).random())

            // Delay runs from now to tomorrow at a random hour from 10 to 20 and a random minute
            // from 1 to 59, keeping the current seconds; e.g. at 15:30 with 12:05 drawn, the delay
            // is about 20 h 35 min. Each call enqueues a separate request.
            val delay = calendar.timeInMillis- System.currentTimeMillis()
            request.setInitialDelay(delay, TimeUnit.MILLISECONDS)
            WorkManager.getInstance(context).enqueue(request.build())
        }
    }
}
