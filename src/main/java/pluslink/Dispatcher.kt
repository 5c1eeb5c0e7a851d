package pluslink

import io.reactivex.rxjava3.functions.Consumer

/** A failed link-state check shows no dialog. */
object Dispatcher : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
