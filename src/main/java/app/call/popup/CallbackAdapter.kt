package app.call.popup

import app.startup.DialogClickListener
import app.ui3.DialogFactory
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.activity.FunctionRequestActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * Merged callback; kind fixes the target's type. Kind 20: a function request was sent
 * (FunctionRequestActivity), so a "sent" dialog shows and its button closes the screen.
 */
class CallbackAdapter(val target: Any, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            20 -> {
                // The Boolean is not read, like the bug report's "sent" dialog.
                t as Boolean
                val activity = target as FunctionRequestActivity
                DialogFactory.createMessageDialogBuilder(
                    activity,
                    activity.getString(R.string.bug_report_sent_title),
                    activity.getString(R.string.function_request_sent_message)
                ).setPositiveButton(R.string.button_ok, DialogClickListener(activity, 3)).show()
            }
            // Kind 18 hands the value on to the consumer it wraps.
            18 -> @Suppress("UNCHECKED_CAST") (target as Consumer<Any>).accept(t)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
