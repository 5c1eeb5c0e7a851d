package app.dialogs

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * The kinds of the merged ViewClickListener that are copies of Material Components internals
 * (the date picker's input-mode toggle and the text field's password toggle, under minified names
 * that the library does not expose). This file stays out of the build (README, "Left out").
 */
class ViewClickListenerKinds(val dialogFragmentContext: Any, val command: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (command) {
            6 -> {
                val picker = dialogFragmentContext as com.google.android.material.datepicker.r_2
                picker.A.isEnabled = picker.a().C()
                picker.y.toggle()
                // Flips n between 0 and 1. Any value other than 1 becomes 1.
                picker.n = if (picker.n == 1) 0 else 1
                picker.e(picker.y)
                picker.d()
            }
            9 -> {
                val task = dialogFragmentContext as m0.r_2
                if (task.f != null) {
                    // Saves the cursor position so it can be restored after switching the
                    // transformation, since changing it can move the selection.
                    val cur = task.f?.selectionEnd
                    // Shows the text if it is masked, and masks it otherwise.
                    if (task.f != null
                        && task.f?.transformationMethod is PasswordTransformationMethod) {
                        task.f?.transformationMethod = null
                    } else {
                        task.f?.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // The position is restored only if a valid, non-negative position was saved.
                    if (cur != null && cur >= 0) {
                        task.f?.setSelection(cur)
                    }
                    task.q()
                }
            }
        }
    }
}
