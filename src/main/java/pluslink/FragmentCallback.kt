package pluslink

import androidx.fragment.app.FragmentManager
import app.pelralio.PelraLioChecker.PelraLioState
import io.reactivex.rxjava3.functions.Consumer

/** Hands the resolved link state to the presenter on the screen's fragment manager. */
class FragmentCallback(
    private val presenter: LinkDialogPresenter,
    private val fragmentManager: FragmentManager
) : Consumer<PelraLioState> {
    override fun accept(state: PelraLioState) {
        presenter.show(state, fragmentManager)
    }
}
