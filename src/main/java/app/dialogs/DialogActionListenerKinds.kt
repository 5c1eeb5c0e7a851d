package app.dialogs

import android.view.View
import app.call.popup.ErrorConsumer
import app.call.popup.ErrorLogHandler
import app.call.popup.YellowPagePopup
import app.consumer.ResultConsumer
import app.handler.ClickHandler
import app.item.CallbackItem
import app.license.ActionDispatcher
import app.call.popup.ActionAdapter
import app.rx.observers.ResultObserver
import app.rx.schedulers.ResultMappers

/**
 * The kinds of the merged DialogActionListener whose targets the tree does not hold and that no
 * caller builds: kind 4 (a YellowPagePopup that sends a report; CallInfoPopup's save goes through
 * ViewClickListener kind 5), kind 12 (a no-argument ClickHandler) and the default kind (a
 * CallbackItem). This file stays out of the build (README, "Left out").
 */
class DialogActionListenerKinds(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            4 -> {
                (target as YellowPagePopup).also { popup ->
                    popup.talkInfo.timestamp = System.currentTimeMillis()
                    // The send runs on the io scheduler and its result is delivered on the main
                    // thread to ActionDispatcher(popup, 2); errors go to the log handler.
                    popup.reportRequest.send(popup.talkInfo).subscribeOn(ResultMappers.io)
                        .observeOn(ActionAdapter.mainThread()).subscribe(
                            ResultObserver(
                                ResultConsumer(ActionDispatcher(popup, 2), 9),
                                ErrorConsumer(ErrorLogHandler.instance, 0)
                            )
                        )
                    // Runs right after subscribing, so the popup closes without waiting for the
                    // report.
                    popup.stop()
                }
            }

            12 -> {
                (target as ClickHandler).handleClick()
            }


            else -> {
                target as CallbackItem
                target.callback.invoke()
            }
        }
    }
}
