/*
 * On a dialog button click, looks up the stored number by key off the main thread. When it gets a
 * result, it posts an instant reload and dismisses the fragment; errors are dropped.
 */
package app.dialogs

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import android.content.DialogInterface
import app.phone.PhoneNumber

class NumberSaveClickListener(private val fragment: CallBlockDialogFragment, private val number: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        val viewModel = fragment.binding.viewModel
        // When the fragment's binding has no view model attached, the click does nothing.
        if (viewModel != null) {
            // The lookup runs on the computation scheduler, and results come back on the main
            // thread because InstantReloadAction dismisses a fragment.
            viewModel.events.findByKey(PhoneNumber(number))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InstantReloadAction(fragment), ReloadErrorIgnorer)
        }
    }
}
