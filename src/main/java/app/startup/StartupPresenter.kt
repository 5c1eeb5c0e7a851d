/*
 * Runs the license-check step of startup. start() shows a spinner, subscribes to the license
 * service's login Single off the main thread, and passes the result to LicenseResultHandler; an
 * error calls skip(). complete() and skip() both dispose the subscription and log a Firebase
 * success or failure event. complete() then advances the activity, while skip() builds an error
 * alert from alertType and alertMessage, which the handler sets beforehand. start() has to run
 * before any handler call, because it initializes the lateinit licenseManager and auProcessDialog.
 */
package app.startup

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.analytics2.AnalyticsEvent
import app.inject.AppContextHolder
import app.license.LicenseService
import app.license.LicenseState
import app.pelralio.PelraLioChecker
import app.ui.ActionClickListener2
import app.ui3.DialogFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class StartupPresenter(val activity: StartupActivity) : StartupStep {

    enum class AlertType {
        ALERT_TYPE_USER_CANCEL,
        ALERT_TYPE_REAUTH,
        ALERT_TYPE_FINISH
    }

    /**
     * Shared with LicenseResultHandler, which reads the reminder preference from it.
     */
    val appDataStore = AppState()
    /**
     * Shared with the handler, which uses its linking state and store to choose trial dialogs.
     */
    val trialManager = PelraLioChecker(activity)

    lateinit var licenseManager: LicenseService
    lateinit var auProcessDialog: ProgressDialog
    /**
     * Null until start() subscribes. It is kept so that complete() and skip() can dispose it.
     */
    var authSubscription: Disposable? = null

    var alertType: AlertType = AlertType.ALERT_TYPE_FINISH
    var alertMessage: String? = null

    fun getFragmentManager(): FragmentManager {
        return activity.supportFragmentManager
    }

    /**
     * Always false, so this step runs on every startup.
     */
    override fun isCompleted(): Boolean {
        return false
    }

    override fun getRequestCode(): Int {
        return 0
    }

    override fun start() {
        licenseManager = AppContextHolder.getLicenseService()
        val startupActivity = activity
        val progressDialog = ProgressDialog(startupActivity)
        auProcessDialog = progressDialog
        progressDialog.setMessage(startupActivity.getString(R.string.dialog_startup_authing_msg))
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)

        // When the activity is finishing, nothing is subscribed and no result ever reaches the
        // handler; the task is only moved to the back.
        if (!startupActivity.isFinishing) {
            progressDialog.show()
            @Suppress("UNCHECKED_CAST")
            val login = (licenseManager.startLogin(startupActivity) as Single<LicenseState>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // The error consumer calls skip() with the current alertType, which is the finish
            // alert unless changed earlier.
            authSubscription = login.subscribe(
                Consumer(LicenseResultHandler(this, startupActivity)),
                Consumer<Throwable> { skip() }
            )
        } else {
            startupActivity.moveTaskToBack(true)
        }
    }

    override fun complete() {
        val subscription = authSubscription
        if (subscription != null) {
            // Disposing stops a pending login from delivering later. When called from the handler,
            // the Single has already emitted.
            subscription.dispose()
        }

        val event = AnalyticsEvent.STARTUP_AUTH_SUCCESS
        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, Bundle())

        activity.advance()
    }

    override fun skip() {
        val subscription = authSubscription
        if (subscription != null) {
            subscription.dispose()
        }

        val event = AnalyticsEvent.STARTUP_AUTH_FAILURE
        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(event.key, Bundle())
        val startupActivity = activity
        val builder = when (alertType) {
            AlertType.ALERT_TYPE_FINISH -> {
                // A null alertMessage leaves the alert without a body.
                AlertDialog.Builder(startupActivity).setTitle(startupActivity.getString(R.string.dialog_message_error_title)).setMessage(alertMessage).setPositiveButton(R.string.dialog_close, DialogClickListener(startupActivity, 3))
                    .setCancelable(false)
            }
            AlertType.ALERT_TYPE_REAUTH -> {
                DialogFactory.createMessageDialogBuilder(
                    startupActivity,
                    startupActivity.getString(R.string.dialog_message_error_title),
                    alertMessage
                ).run {
                    setPositiveButton(R.string.dialog_reauth_ok, DialogClickListener(this@StartupPresenter, 1))
                }
            }
            // This alert ignores alertMessage and uses fixed title and message strings.
            AlertType.ALERT_TYPE_USER_CANCEL -> {
                DialogFactory.createMessageDialogBuilder(
                    startupActivity,
                    startupActivity.getString(R.string.dialog_startup_cannel_alert_title),
                    startupActivity.getString(R.string.dialog_startup_cannel_alert_msg)
                ).run {
                    setPositiveButton(R.string.dialog_cancel, DialogClickListener(startupActivity, 3))
                    setNegativeButton(R.string.dialog_ok, ActionClickListener2(this@StartupPresenter, 4))
                }
            }
        }

        // If the activity is finishing, no alert appears, and skip() ends after logging the
        // failure event.
        if (!startupActivity.isFinishing) {
            // Every alert is made cancelable here, overriding the finish branch's
            // setCancelable(false); cancelling goes to DialogCancelListener.
            builder.setCancelable(true).setOnCancelListener(DialogCancelListener(this, 1))
            builder.show()
        }
    }
}
