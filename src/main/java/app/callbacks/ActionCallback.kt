package app.callbacks

/**
 * A dialog button's action, run before the dialog is dismissed (ItemActionListener kind 3).
 */
fun interface ActionCallback {
    fun run()
}
