/*
 * Handles the license state emitted after the logout request. It first disposes the presenter's
 * logoutJob and ends the loading state, then reacts by state type: a message dialog for auth
 * failures and server errors, a menu refresh for paid, trial or no-license states, a Google-auth
 * error dialog for the not-logged-in state, and nothing for the others.
 */
package app.viewmodel

import android.view.View
import app.inject.AppContextHolder as AppContext
import app.dialogs.DialogClickListener
import app.license.LicenseState
import app.ui3.DialogFactory
import com.melrovik.tobilaphone.mobile.android.R

class LoginResultHandler(
    private val presenter: SettingsPresenter,
    private val view: View
) : (LicenseState) -> Unit {

    override fun invoke(state: LicenseState) {
        // Disposing and ending the loading state before the when means they happen for every
        // outcome, including the branches that return or do nothing.
        presenter.logoutJob?.dispose()
        presenter.viewRef.get()?.onLoadingFinished()
        val context = view.context
        when (state) {
            is LicenseState.AuthFailureState -> {
                DialogFactory.createOkDialog(context, context.getString(R.string.dialog_title_info), state.userMessage).show()
            }
            is LicenseState.LolaErrorState -> {
                // Code 54 returns without any dialog.
                if (state.lolaError.code == 54) {
                    return
                }
                val title = context.getString(R.string.dialog_title_info)
                // The message text is read from the application context, while the dialog itself
                // is built on the view's context.
                val appContext = AppContext.context
                // Code 51 always takes the first branch, even with an empty message; any other
                // code with a non-empty message gives the same error_invalid_parameters text, and
                // only an empty or null message on another code falls back to
                // error_unknown_detail.
                val message = if (state.lolaError.code == 51) {
                    appContext.getString(R.string.error_invalid_parameters, state.lolaError.message)
                } else if (state.lolaError.message.isNullOrEmpty()) {
                    appContext.getString(R.string.error_unknown_detail)
                } else {
                    appContext.getString(R.string.error_invalid_parameters, state.lolaError.message)
                }
                DialogFactory.createOkDialog(context, title, message).show()
            }
            is LicenseState.PaidState, is LicenseState.TrialState, LicenseState.NoLicenseState.NO_LICENSE -> {
                // These states mean a license result arrived, so the only reaction is asking the
                // view to redraw the settings list.
                presenter.requestRefresh()
            }
            LicenseState.NoLoginState.NO_LOGIN -> {
                DialogFactory.createMessageDialogBuilder(context,
                    context.getString(R.string.dialog_title_info), context.getString(R.string.dialog_message_google_auth_error))
                    .apply {
                        // The OK button is handled by DialogClickListener, which receives the
                        // presenter and the value 4, so the follow-up action runs there rather
                        // than in this handler.
                        setPositiveButton(R.string.dialog_button_name_ok, DialogClickListener(presenter, 4))
                        show()
                    }
            }
            LicenseState.NoDataState.NO_DATA, LicenseState.CacheExpiredState.CACHE_EXPIRED -> {
                // do nothing
            }
            is LicenseState.UnknownState -> {
                // no op
            }
            else -> {
                // no op
            }
        }
    }
}
