package app.viewmodel

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import app.inject.AppContextHolder
import app.license.SubscriptionManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer

class SettingsDialogListener(
    private val context: View,
    private val presenter: SettingsPresenter,
    private val redirectUrl: String
) : DialogInterface.OnClickListener {

    /**
     * Index 0 starts logout and 1 opens redirectUrl. Any other index only dismisses the dialog.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> { // Logout
                // The view is told before the logout request is built. A collected view is
                // skipped.
                presenter.viewRef.get()?.onLoggedOut()

                // ログアウト
                AppContextHolder.getLicenseService()
                val activity = context.context as Activity
                val loginManager = SubscriptionManager.InstanceHolder.instance()
                // The job is kept on the presenter so the result and error handlers can dispose it
                // when done.
                // The au ID client's logout clears the token, the smart-pass flag and the LOLa login;
                // the state after it goes to LoginResultHandler.
                presenter.logoutJob = loginManager.getLola()
                        .map { loginManager.getLicenseState(0) }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            Consumer(LoginResultHandler(presenter, context)),
                            Consumer(ErrorHandler(presenter, context))
                        )
            }
            1 -> {
                SettingsPresenter.openUrl(context, redirectUrl)
            }
        }

        // The dialog is dismissed for every button, after the chosen action has started.
        dialog.dismiss()
    }
}
