/*
 * Prints a Throwable's stack trace; other arguments throw ClassCastException.
 */
package app.viewmodel

object ErrorPrinter : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        (p1 as Throwable).printStackTrace()
        return Unit
    }
}
