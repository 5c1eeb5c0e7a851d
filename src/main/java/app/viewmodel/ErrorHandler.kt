/*
 * Error callback for the logout request: it disposes the presenter's logoutJob, ends the view's
 * loading state if the view still exists, and shows an OK dialog with the throwable's message.
 */
package app.viewmodel

import android.view.View
import app.ui3.DialogFactory
import com.melrovik.tobilaphone.mobile.android.R

class ErrorHandler(
    private val presenter: SettingsPresenter,
    private val view: View
) : (Throwable) -> Unit {

    override fun invoke(th: Throwable) {
        presenter.logoutJob?.dispose()
        presenter.viewRef.get()?.onLoadingFinished()
        DialogFactory.createOkDialog(view.context, view.context.getString(R.string.dialog_title_info),
                th.message).show()
    }
}
