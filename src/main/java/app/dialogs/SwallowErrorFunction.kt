/*
 * Error callback that discards every Throwable it receives.
 */
package app.dialogs

object SwallowErrorFunction : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // エラーは無視する
    }
}
