package app.dialogs

import android.content.DialogInterface
import app.sms.PhoneNumber

class NumberSaveClickListener(private val fragment: CallBlockDialogFragment, private val number: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        val viewModel = fragment.binding.viewModel
        // With no view model bound, the click does nothing. On success the fragment reloads and
        // closes; failures leave it open.
        if (viewModel != null) {
            viewModel.repository.lookup(PhoneNumber(number))
                .subscribeOn(F3.a_2.b)
                .observeOn(h3.a_2.a())
                .subscribe(InstantReloadAction(fragment), ReloadErrorIgnorer)
        }
    }
}
