/*
 * Serves as the unset marker, and its helper skips self-suppression.
 */
package J3

/**
 * 尚未初始化的标记值
 */
object i_2 {
    @JvmStatic
    fun Throwable.addSuppressed(exception: Throwable) {
        if (this !== exception) this.addSuppressed(exception)
    }
}
