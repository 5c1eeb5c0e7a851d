package app.dialogs

/** The action a dialog button runs before the dialog closes (ClickActionListener's default kind). */
typealias DialogAction = () -> Unit
