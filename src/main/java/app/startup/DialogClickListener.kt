/*
 * Shared dialog click handler whose kind selects what the owner is and what a click does. It can
 * decline push notifications for a PushPermissionStep, restart a StartupPresenter, close an
 * activity's task or only the activity, or delete every junk SMS of the number shown in
 * SmsDetailActivity. Each branch casts the owner to the type it expects, so a kind paired with a
 * different owner type throws ClassCastException.
 */
package app.startup

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsEvent
import app.notification.PushNotifier
import app.phone.PhoneNumber
import app.ui3.CrashReporter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.activity.SmsDetailActivity
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsTable
import com.melrovik.tobilaphone.mobile.android.model.SelectWrapper

internal class DialogClickListener(
    val owner: Any,
    val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val step = owner as PushPermissionStep
                AnalyticsEvent.Push_Denied_Dialog_Ng.log()
                // Records the refusal so pushes stay disabled, then advances startup through the
                // step's complete().
                step.pushSettings.counterStore
                    .setFlag(PushNotifier.PushStateKey.PUSH_ENABLED, false)
                step.complete()
            }
            1 -> {
                val presenter = owner as StartupPresenter
                dialog.dismiss()
                presenter.start()
            }
            2 -> {
                dialog.dismiss()
                (owner as AppCompatActivity).finishAndRemoveTask()
            }
            3 -> {
                dialog.dismiss()
                (owner as Activity).finish()
            }
            else -> {
                val activity = owner as SmsDetailActivity
                val viewModel = activity.smsDetailViewModel

                val wrapper = SelectWrapper(viewModel.repository.createDefaultQuery(), 0.toByte())
                val rawNumber = viewModel.formatter.rawInput
                // A number that parses as valid is matched in its stripped form; anything else is
                // matched exactly as typed.
                val number = if (PhoneNumber(rawNumber).isValid) viewModel.formatter.stripped else rawNumber
                // Single-condition delete on the normalized number column of the junk SMS table.
                wrapper.where((wrapper.table as JunkSmsTable).normalizedNumberColumn, "=", number)

                // The query runs on the IO scheduler; a failure goes to CrashReporter and leaves
                // the history list untouched.
                Single.fromCallable { wrapper.execute() }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ _ ->
                        // Every message of this number is deleted, so none is left to list.
                        viewModel.historyList.postValue(emptyList())
                    }, { message ->
                        CrashReporter.reportException(message)
                    })

                // The toast and finish run at once, without waiting for the delete to complete.
                Toast.makeText(activity, R.string.sms_detail_deleted, Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }
    }
}
