/*
 * Handles dialog button and list taps, choosing the work by kind and casting target and extra to
 * the types that branch needs. Kinds 0 to 2 start an RxJava lookup or insert off the main thread
 * and observe the result on it, so UI callbacks such as dismissing or reloading run on the main
 * thread. Errors in kinds 0 and 1 go to NoOpErrorHandler and are dropped. The secondary
 * constructor builds the settings-menu variant, kind 3, which reacts to which.
 */
package app.dialogs

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.melrovik.tobilaphone.mobile.android.activity.AuHistoryDetailActivity
import com.melrovik.tobilaphone.mobile.android.activity.FaqActivity
import com.melrovik.tobilaphone.mobile.android.activity.LogErrorFunction
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import app.analytics.AnalyticsEvent
import app.call.popup.CallbackAdapter
import app.phone.PhoneNumber
import app.dispatch.LambdaDispatcher
import app.contacts.ContactStore
import viewmodel.TransferViewModel
import app.ui.DelegatingCallback
import app.viewmodel.SettingsPresenter
import java.io.Serializable

class DialogOptionListener(
    @JvmField val target: Any,
    @JvmField val extra: Serializable?,
    @JvmField val kind: Int,
) : DialogInterface.OnClickListener {

    /**
     * The view becomes the target and the text becomes the extra, and kind 3 routes to the else
     * branch.
     */
    constructor(view: View, settings: SettingsPresenter, text: String) : this(view, text, 3)

    override fun onClick(di: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                var dialog = target as RegisterInfoDialog
                var number = extra as String
                var binding = dialog.binding
                var vm = binding.viewModel
                // With no view model bound, nothing is looked up and the dialog stays open.
                if (vm != null) {
                    // Runs the lookup on the computation scheduler. On success,
                    // ReloadDialogCallback posts a reload event and dismisses the dialog; on
                    // failure, the dialog remains open.
                    vm.events.findByKey(PhoneNumber(number))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { ReloadDialogCallback(dialog)(it) },
                                { NoOpErrorHandler.INSTANCE(it) },
                            )
                }
            }
            1 -> {
                var holder = target as TransferViewModel
                var x = holder.repository
                var number = extra as PhoneNumber
                // Kind 1 deletes the number from the list; on success the presenter reloads the
                // lists and closes the screen.
                x.findByKey(number)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { holder.onRegistered() },
                            { NoOpErrorHandler.INSTANCE(it) },
                        )
            }
            2 -> {
                // Unlike kinds 0 and 1, errors are not dropped but passed to LogErrorFunction
                // through LambdaDispatcher.
                var activity = target as AuHistoryDetailActivity
                var x = extra as CallRecord
                // Kind 2 adds the CallRecord to the address book again, with results passed to the
                // activity.
                ContactStore(activity.contentResolver).insert(x)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            CallbackAdapter(DelegatingCallback(activity, 2), 18),
                            LambdaDispatcher(LogErrorFunction, 21),
                        )
            }
            else -> {
                var view = target as View
                // "which" is the index of the tapped list item
                when (which) {
                    // Index 0 logs the help tap and opens FaqActivity.
                    0 -> {
                        AnalyticsEvent.Tap_Navi_Help?.log()
                        view.context.startActivity(Intent(view.context, FaqActivity::class.java))
                    }
                    1 -> {
                        var urlToPort = extra as String
                        // Index 1 opens the URL held as extra; any other index only dismisses.
                        SettingsPresenter.openUrl(view, urlToPort)
                    }
                }
                // The dialog is dismissed for every index, and di is assumed to be non-null here.
                di!!.dismiss()
            }
        }
    }
}
