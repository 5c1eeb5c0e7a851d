/*
 * Runs a background license check and turns its outcome into notifications, analytics events and a
 * WorkManager result. createWork asks the license manager to authenticate and maps the returned
 * LicenseState in two passes: first to side effects, then to success or failure. Any error becomes
 * a success that carries an auth-failure state. The result then moves to the main looper, where a
 * failure stops call-state listening, and finally to the io scheduler; free configurations skip
 * the check entirely.
 */
package com.melrovik.tobilaphone.mobile.android.background

import app.analytics.AnalyticsEvent
import android.content.Context
import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker
import core.CallStateListenerHolder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.inject.AppConfigHolder
import app.license.LicenseManager
import app.license.SubscriptionManager
import app.license.LicenseState
import app.notification.NotificationUtil
import app.notification.SystemNotifier

class LicenseCheckWorker(val appContext: Context, params: WorkerParameters): RxWorker(appContext, params) {

    /**
     * Created once per worker instance from the subscription manager's instance holder; the
     * branches below call authenticate and setSmartPass on it.
     */
    val licenseManager: LicenseManager = SubscriptionManager.InstanceHolder.instance()

    override fun createWork(): Single<Result> {
        AnalyticsEvent.Background_Processing_Start.log()
        if (AppConfigHolder.config.isFree) { return Single.just(Result.success()) }

            // Wraps authenticate() so its single value or error flows into this chain; tryOnError
            // does not send the error to the global handler when downstream is already disposed.
            return Single.create<LicenseState> { emitter -> licenseManager.authenticate().subscribe(emitter::onSuccess, emitter::tryOnError) }
                .toMaybe()
                .map{
                    // Side effects per state: only paid, trial, no-license and no-data states
                    // clear the auth notification, and only NO_LOGIN, NO_LICENSE and NO_DATA turn
                    // smart pass off.
                    val checkAuthResult = when (it) {
                        is LicenseState.PaidState -> {
                            NotificationUtil.cancelAuthNotification()
                            AnalyticsEvent.Background_Auth_Success.log()
                            CheckAuthResult(it, true)
                        }
                        is LicenseState.TrialState -> {
                            NotificationUtil.cancelAuthNotification()
                            AnalyticsEvent.Background_Auth_Success.log()
                            // A trial with 0 days left gets the deactivated notice, and 1 to 7
                            // days gets the remaining-days notice with the count, e.g. remainDays
                            // 3 passes 3; 8 or more days, or a negative value, shows nothing.
                            when (it.remainDays) {
                                0 -> {
                                    SystemNotifier.showSystemNotification(1004, R.string.trial_remain, R.string.trial_deactive_desc)
                                }
                                in 1..7 -> {
                                    SystemNotifier.showSystemNotification(1004, R.string.trial_remain, R.string.trial_remain_desc, it.remainDays)
                                }
                            }
                            CheckAuthResult(it, true)
                        }
                        // Queues a one-off login reminder for a random time tomorrow and disables
                        // smart pass, without any immediate notification.
                        LicenseState.NoLoginState.NO_LOGIN -> {
                            LoginNotifyWorker.LoginNotifyScheduler.scheduleNotification(appContext)
                            licenseManager.setSmartPass(false)
                            CheckAuthResult(it, false)
                        }
                        LicenseState.NoLicenseState.NO_LICENSE, LicenseState.NoDataState.NO_DATA -> {
                            NotificationUtil.cancelAuthNotification()
                            licenseManager.setSmartPass(false)
                            SystemNotifier.showSystemNotification(1004, R.string.trial_deactive, R.string.trial_expired)
                            AnalyticsEvent.Background_No_License.log()
                            CheckAuthResult(it, true)
                        }
                        LicenseState.CallDeleteDataState.CALL_DELETE_DATA -> {
                            NotificationUtil.showAuthErrorNotification()
                            AnalyticsEvent.Background_Auth_Error.log()
                            CheckAuthResult(it, false)
                        }
                        is LicenseState.LolaErrorState -> {
                            AnalyticsEvent.Background_Auth_Error.log()
                            // Of all error codes only 52 shows the auth error notification, though
                            // every code logs the error above.
                            when (it.lolaError.code) {
                                52 -> {
                                    NotificationUtil.showAuthErrorNotification()
                                }
                                else -> {

                                }
                            }
                            CheckAuthResult(it, false)
                        }
                        LicenseState.CacheExpiredState.CACHE_EXPIRED -> {
                            CheckAuthResult(it, false)
                        }
                        is LicenseState.AuthFailureState -> {
                            AnalyticsEvent.Background_Auth_Error.log()
                            CheckAuthResult(it, false)
                        }
                        is LicenseState.UnknownState -> {
                            // An unknown state is passed on as an AuthFailureState, while the
                            // worker result below is still failure.
                            CheckAuthResult(LicenseState.AuthFailureState("auth result is nothing","unknown auth result"), true)
                        }
                    }
                    // Decides the WorkManager outcome: login, license, data and CALL_DELETE_DATA
                    // states fail, as do unknown ones; every other state succeeds, including auth
                    // and cache errors.
                    val workerResult: ListenableWorker.Result = when(it) {
                        is LicenseState.PaidState,
                        is LicenseState.TrialState,
                        is LicenseState.LolaErrorState,
                        LicenseState.CacheExpiredState.CACHE_EXPIRED,
                        is LicenseState.AuthFailureState ->{ Result.success() }

                        LicenseState.NoLoginState.NO_LOGIN,
                        LicenseState.NoLicenseState.NO_LICENSE,
                        LicenseState.NoDataState.NO_DATA,
                        LicenseState.CallDeleteDataState.CALL_DELETE_DATA ->{ Result.failure() }

                        is LicenseState.UnknownState -> {
                            Result.failure()
                        }
                    }
                    LicenseResults(workerResult, checkAuthResult.authResult)
                }
                .switchIfEmpty(Single.just(LicenseResults(Result.success(), LicenseState.PaidState("Au"))))
                .onErrorResumeNext { t ->
                    AnalyticsEvent.Background_Auth_Error.log()
                    // Errors from authenticate or from the side effects above end here, so they
                    // never fail the work; the error message becomes the failure detail, or an
                    // empty string when it is null.
                    Single.just(LicenseResults(Result.success(), LicenseState.AuthFailureState("通信エラーが発生しました。", t.message ?: "")))
                }
                .observeOn(AndroidSchedulers.from(Looper.getMainLooper()))
                .map { results ->
                    if(results.workerResult is Result.Failure) {
                        // Runs on the main looper; a failed check stops call-state listening
                        // unless the role mode is ROLE_MODE, and the worker result passes through
                        // unchanged.
                        if (RoleChecker.getRoleMode() != RoleChecker.RoleMode.ROLE_MODE) { CallStateListenerHolder.stopListening() }
                    }
                    results.workerResult
                }
                // ignore listener error
                .onErrorResumeNext {
                    AnalyticsEvent.Background_ListenPhoneState_Error.log()
                    // Errors from stopping the listener are logged and reported as success, so
                    // they never fail the work.
                    Single.just(Result.success())
                }
                .observeOn(Schedulers.io())
    }

    companion object {
        const val defaultCode = 0
    }

    data class CheckAuthResult(val authResult: LicenseState, val isComplete: Boolean)

    /**
     * Carries the worker result to the main-thread stage together with the state to report.
     */
    data class LicenseResults(val workerResult: ListenableWorker.Result, val authResult: LicenseState)
}
