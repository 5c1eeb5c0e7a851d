/*
 * Cancel listener whose kind decides the owner's type: kind 0 finishes an AppCompatActivity owner,
 * and any other kind treats the owner as a StartupPresenter and finishes its activity; both
 * dismiss the dialog.
 */
package app.startup

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity

internal class DialogCancelListener(
    val owner: Any,
    val kind: Int,
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        when (kind) {
            0 -> {
                (owner as AppCompatActivity).finish()
                dialog.dismiss()
            }
            else -> {
                val presenter = owner as StartupPresenter
                dialog.dismiss()
                presenter.activity.finish()
            }
        }
    }
}
