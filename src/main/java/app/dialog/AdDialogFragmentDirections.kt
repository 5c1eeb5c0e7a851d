package app.dialog

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melrovik.tobilaphone.mobile.android.R

/**
 * The directions the trial dialogs' action button navigates by (the class navigation's safe-args
 * plugin writes for a dialog destination): its one action, deleteAction, takes no arguments.
 */
class AdDialogFragmentDirections private constructor() {
    companion object {
        fun deleteAction(): NavDirections = ActionOnlyNavDirections(R.id.deleteAction)
    }
}
