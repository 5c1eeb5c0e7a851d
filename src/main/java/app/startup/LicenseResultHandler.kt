/*
 * Turns the license check result into the next startup move. It first closes the presenter's
 * progress dialog if it is still showing. It then resets alertType to ALERT_TYPE_FINISH and
 * branches on the concrete LicenseState. Paid, in-use trial and cache-expired results call
 * complete() at once. Failure results set alertMessage or alertType on the presenter before
 * calling skip(), because skip() reads those fields to build its alert. Trial countdown, last-day,
 * no-data and no-license results show a non-cancelable dialog instead.
 */
package app.startup

import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.inject.AppContextHolder
import app.crash.CrashRecorder
import app.dialog.AfterEndDialog
import app.dialog.BeforeEndDialog
import app.dialog.EndTodayDialog
import app.dialog.MessageAppDialog
import app.dialogs.StartGuideDialog
import app.license.LicenseState
import app.ui.LicenseCheckAction
import app.ui.LicenseDialogAction
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore

class LicenseResultHandler(val presenter: StartupPresenter, val activity: AppCompatActivity) :
    Function1<LicenseState, Unit> {

    /**
     * Runs on the main thread because the presenter observes the login Single on
     * AndroidSchedulers.mainThread(), so dialogs can be shown directly.
     */
    override fun invoke(state: LicenseState) {
        val startupPresenter = presenter
        val progressDialog = startupPresenter.auProcessDialog
        // The dialog is dismissed only while the activity is still alive and the dialog is still
        // showing.
        if (progressDialog.isShowing) {
            val shownDialog = presenter.auProcessDialog
            val hostActivity = presenter.activity
            if (!hostActivity.isFinishing) {
                if (shownDialog.isShowing) {
                    // Dismissing after the window is gone can throw IllegalArgumentException. It
                    // is printed and recorded instead of ending startup.
                    try {
                        shownDialog.dismiss()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        CrashRecorder.getInstance().record(e)
                    }

                }

            }
        }

        // Reset on every result so that a value left from an earlier run never leaks into this
        // alert. The Lola-error and delete-data branches override it afterwards.
        presenter.alertType = StartupPresenter.AlertType.ALERT_TYPE_FINISH
        when (state) {
            is LicenseState.PaidState -> {
                presenter.complete()
            }
            is LicenseState.TrialState -> {
                when (state.trialPhase) {
                    LicenseState.TrialState.TrialPhase.USING -> {
                        presenter.complete()
                    }
                    LicenseState.TrialState.TrialPhase.END_DAY -> {
                        // The linking check picks the dialog type, and the boolean in the
                        // analytics event records which one was shown.
                        val dialog = if (presenter.trialManager.isLinking()) {
                            EventLogger.logEventFull(
                                AnalyticsEvent.Trial_Today_Show,
                                true
                            )
                            MessageAppDialog().also {
                                it.setCancelable(false)
                                it.onClose = LicenseDialogAction(startupPresenter, 1)
                                // status differs per path: 0 here, the remaining days in the
                                // countdown branch, and -1 after the trial has ended.
                                it.status = 0
                            }
                        } else {
                            EventLogger.logEventFull(
                                AnalyticsEvent.Trial_Today_Show,
                                false
                            )
                            EndTodayDialog().also {
                                it.setCancelable(false)
                                it.onClose = { LicenseCheckAction(startupPresenter, 1).invoke() }
                            }
                        }
                        dialog.show(presenter.getFragmentManager(), null)
                    }
                    LicenseState.TrialState.TrialPhase.COUNT_DOWN -> {
                        // The preference defaults to true when absent, so the reminder is shown
                        // unless it was explicitly stored as false.
                        if (!presenter.appDataStore.prefs.getBoolean(AppState.AppStateKey.SHOULD_SHOW_TRIAL_END_REMINDER, true)) {
                            presenter.complete()
                        } else {
                            // remainDays is both logged with the show event and, on the linking
                            // path, passed to the dialog as its status.
                            val remain = state.remainDays
                            val dialog = if (presenter.trialManager.isLinking()) {
                                EventLogger.logEventFull(
                                    AnalyticsEvent.Trial_Ending_Show,
                                    remain,
                                    true
                                )
                                MessageAppDialog().also {
                                    it.setCancelable(false)
                                    it.onClose = TrialEndCallback(startupPresenter, 0)
                                    it.status = remain
                                }
                            } else {
                                EventLogger.logEventFull(
                                    AnalyticsEvent.Trial_Ending_Show,
                                    remain,
                                    false
                                )
                                BeforeEndDialog().also {
                                    it.setCancelable(false)
                                    it.onClose = ActionCallback(startupPresenter, 0)
                                }
                            }
                            dialog.show(presenter.getFragmentManager(), null)
                        }
                    }
                    // An unknown phase goes to skip() with the finish alert and whatever
                    // alertMessage the presenter already holds.
                    LicenseState.TrialState.TrialPhase.UNKNOWN -> {
                        presenter.skip()
                    }
                }
            }
            is LicenseState.NoLoginState -> {
                presenter.skip()
            }
            is LicenseState.NoDataState -> {
                // Confirming the guide runs ActionCallback with mode 1, which calls complete()
                // without logging.
                val dialog = StartGuideDialog().also {
                    it.setCancelable(false)
                    it.onConfirm = ActionCallback(startupPresenter, 1)
                }
                dialog.show(presenter.getFragmentManager(), null)
            }
            is LicenseState.NoLicenseState -> {
                // The flag is read through the trial manager's store and defaults to false, so a
                // user with no record gets AfterEndDialog.
                val dialog = if (presenter.trialManager.appDataStore.prefs.getBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_HAS_LINKED_BEFORE, false)) {
                    EventLogger.logEventFull(AnalyticsEvent.Trial_After_Show, true)
                    MessageAppDialog().also {
                        it.setCancelable(false)
                        it.onClose = TrialEndCallback(startupPresenter, 1)
                        it.status = -1
                    }
                } else {
                    EventLogger.logEventFull(
                        AnalyticsEvent.Trial_After_Show,
                        false
                    )
                    AfterEndDialog().also {
                        it.setCancelable(false)
                    }
                }
                dialog.show(presenter.getFragmentManager(), null)
                EventLogger.logEventFull(AnalyticsEvent.Trial_After_Show)
            }
            is LicenseState.CacheExpiredState -> {
                presenter.complete()
            }
            is LicenseState.AuthFailureState -> {
                // The finish alert shows the service's userMessage as its body.
                presenter.alertMessage = state.userMessage
                presenter.skip()
            }
            is LicenseState.LolaErrorState -> {
                // Code 54 switches to the user-cancel alert, which uses fixed strings and ignores
                // alertMessage.
                if (state.lolaError.code == 54) {
                    presenter.alertType = StartupPresenter.AlertType.ALERT_TYPE_USER_CANCEL
                } else {
                    val context = AppContextHolder.context
                    // Code 51 passes the message through even when it is null or empty. Any other
                    // code falls back to AuthLolaErrorMessage when the message is null or empty.
                    // For example, code 7 with "" shows the resource text, while code 51 with ""
                    // shows an empty body.
                    presenter.alertMessage = when {
                        state.lolaError.code == 51 -> state.lolaError.message
                        state.lolaError.message.isNullOrEmpty() -> context.getString(R.string.AuthLolaErrorMessage)
                        else -> state.lolaError.message
                    }
                }
                presenter.skip()
            }
            is LicenseState.CallDeleteDataState -> {
                // The reauth alert's positive button hands control to DialogClickListener bound to
                // the presenter.
                presenter.alertMessage = activity.getString(R.string.alert_call_delete_data)
                presenter.alertType = StartupPresenter.AlertType.ALERT_TYPE_REAUTH
                presenter.skip()
            }
            // Any other state admits no one: the failure alert ends startup.
            else -> presenter.skip()
        }
    }
}
