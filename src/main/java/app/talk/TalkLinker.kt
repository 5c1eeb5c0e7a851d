package app.talk

import android.content.Context
import android.content.Intent
import app.ui3.CallLogEntry
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter

abstract class TalkLinker {
    /**
     * The context argument is not kept; subclasses supply the abstract context property.
     */
    constructor(context: Context)

    constructor()

    abstract val context: Context

    /**
     * setFlags replaces any flags newIntent put on the intent, leaving only NEW_TASK.
     */
    open fun createIntent(talkInfo: CallLogReporter): Intent {
        // FLAG_ACTIVITY_NEW_TASK
        return CallLogEntry.newIntent(
            context,
            talkInfo.callInfo
        ).setFlags(268435456)
    }

    abstract fun refresh()

    abstract suspend fun handle(): Any?

    abstract fun getItemCount(item: Any): Int

    open val payload: Any?
        get() = null

    abstract fun isSame(first: Any, second: Any): Boolean

    abstract fun start()

    abstract fun stop()
}
