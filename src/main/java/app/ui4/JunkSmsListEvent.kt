/*
 * Carries a junk SMS list action, which defaults to RELOAD, the only one defined.
 */
package app.ui4

data class JunkSmsListEvent(val action: JunkSmsAction = JunkSmsAction.RELOAD) {
    enum class JunkSmsAction {
        RELOAD
    }
}
