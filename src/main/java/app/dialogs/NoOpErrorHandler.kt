/*
 * Shared error callback that ignores its throwable, so subscribers can drop stream errors.
 */
package app.dialogs

class NoOpErrorHandler private constructor() : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {}

    companion object {
        @JvmField
        val INSTANCE = NoOpErrorHandler()
    }
}
