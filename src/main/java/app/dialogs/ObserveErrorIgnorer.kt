/*
 * Supplies an error callback that silently discards any Throwable.
 */
package app.dialogs

object ObserveErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }

}
