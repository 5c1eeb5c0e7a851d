package pluslink

import app.pelralio.PelraLioChecker
import app.pelralio.PelraLioChecker.PelraLioState
import io.reactivex.rxjava3.functions.Function

/** While the server allows the link, the state is this device's +Message state; else it stays. */
class PlusMessageCallback(private val checker: PelraLioChecker) : Function<PelraLioState, PelraLioState> {
    override fun apply(state: PelraLioState): PelraLioState =
        if (state == PelraLioState.OK) checker.resolveState() else state
}
