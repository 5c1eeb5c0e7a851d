package app.viewmodel

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import app.bridge.ErrorResultFunction
import app.inject.AppContextHolder
import app.license.ActivityAuthSource
import app.license.AuthFlatMapper
import app.license.AuthResultConsumer
import app.license.AuthResultRecorder
import app.license.AuthRetryHandler
import app.license.AuthStateConsumer
import app.license.LicenseService
import app.license.LoginManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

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
                val loginManager = LicenseService.loginManager
                // The count is cleared before each logout so earlier attempts do not carry into
                // this one.
                LoginManager.retryCount = 0
                // The job is kept on the presenter so the result and error handlers can dispose it
                // when done.
                presenter.logoutJob = Single.create(ActivityAuthSource(0, loginManager, activity))
                        .flatMap(Function(AuthFlatMapper(loginManager, 0)))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(Consumer(AuthResultConsumer(loginManager)))
                        .doOnSuccess(Consumer(AuthResultRecorder(loginManager)))
                        .retryWhen(Function(AuthRetryHandler(loginManager, 0)))
                        .onErrorReturn(ErrorResultFunction(loginManager))
                        .doOnSuccess(Consumer(AuthStateConsumer(loginManager, 0)))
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
