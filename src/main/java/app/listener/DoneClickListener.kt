package app.listener

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/** OK on the "registered" message: closes the message and then the register dialog beneath it. */
class DoneClickListener(private val registerDialog: DialogFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        registerDialog.dismiss()
    }
}
