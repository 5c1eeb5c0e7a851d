/*
 * Bundles a dialog fragment and its close callback for a layout's option variable.
 */
package app.dialog

import androidx.fragment.app.DialogFragment

class DialogCloseHandler(val dialog: DialogFragment?, val onCloseDelegate: (() -> Unit))
