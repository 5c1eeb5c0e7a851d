/*
 * Ignores the auth event's content and only asks the presenter to refresh the settings list.
 */
package app.viewmodel

import app.lola.auth.LolaClient.AuthEvent as LolaResult

class RefreshHandler(
    private val presenter: SettingsPresenter
) : (LolaResult) -> Unit {

    override fun invoke(result: LolaResult) {
        presenter.requestRefresh()
    }
}
