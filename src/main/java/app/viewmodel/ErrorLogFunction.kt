/*
 * Error consumer that ignores every throwable; INSTANCE is a shared instance.
 */
package app.viewmodel

// エラーを受け取るのみで何もしない
class ErrorLogFunction : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
    }

    companion object {
        val INSTANCE = ErrorLogFunction()
    }
}
