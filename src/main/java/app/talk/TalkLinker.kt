/*
 * An abstract base whose subclasses supply the Context and implement refresh, start and stop.
 * createIntent builds its intent through CallLogEntry.newIntent from the reporter's callInfo.
 */
package app.talk

import android.content.Context
import android.content.Intent
import app.ui3.CallLogEntry
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter

abstract class TalkLinker {
    /**
     * The context argument is not kept; subclasses supply it through getContext().
     */
    constructor(context: Context)

    constructor()

    abstract fun getContext(): Context

    /**
     * setFlags replaces any flags that newIntent set instead of adding to them.
     */
    open fun createIntent(talkInfo: CallLogReporter): Intent {
        // FLAG_ACTIVITY_NEW_TASK
        return CallLogEntry.newIntent(
            getContext(),
            talkInfo.callInfo
        ).setFlags(268435456)
    }

    abstract fun refresh()

    abstract fun start()

    abstract fun stop()
}
