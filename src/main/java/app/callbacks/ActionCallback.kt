package app.callbacks

/** A dialog button's action, run before the dialog closes (ItemActionListener kind 3). */
interface ActionCallback {
    fun run()
}
