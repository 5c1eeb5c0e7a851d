/*
 * A shared error handler that receives a Throwable and does nothing.
 */
package app.viewmodel

object ErrorDiscarder : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // discard
    }
}
