package app.ui3

import android.content.Intent

/** Builds the intents that notifications open. */
interface IntentProvider {
    /** The intent a new-junk-SMS notification opens, showing the histories on [tab]. */
    fun notifyNewSmsPage(tab: Enum<*>): Intent
}
