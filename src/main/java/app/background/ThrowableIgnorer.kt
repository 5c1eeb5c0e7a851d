/*
 * Casts the value to Throwable and returns true, so an error can be mapped to a plain success
 * value.
 */
package app.background

class ThrowableIgnorer : Function1<Any?, Any?> {
    companion object {
        val instance = ThrowableIgnorer()
    }

    override fun invoke(p1: Any?): Any {
        p1 as Throwable
        return true
    }
}
