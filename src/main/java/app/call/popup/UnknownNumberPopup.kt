/*
 * Supplies the overlay popup that PopupManager builds for a call in the unknown category: a bold
 * title, the formatted number as the only line, and an empty sub text. The left button closes the
 * popup, and the right one passes a web-search intent for the number to ItemActionListener with
 * kind 1.
 */
package app.call.popup

import android.content.Context
import com.melrovik.tobilaphone.mobile.android.R
import android.view.View
import android.content.Intent
import app.dialogs.ItemActionListener
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter

/**
 * A number that no list and no caller-id source knows.
 */
class UnknownNumberPopup(context: Context, val talkInfo: CallLogReporter) : BasePopup(context) {

    init {
        setBoldTitle()
        updateDescriptionVisibility()
    }

    override fun getLeftButtonText() = context.getString(R.string.calls_popup_close)
    override fun getRightButtonText() = context.getString(R.string.calls_popup_search)

    override fun getTitleText() = context.getString(R.string.calls_popup_title_unknown)
    override fun getTitleColor() = R.color.plain_light
    override fun getMessageBackgroundColor() = R.color.selectedColor7

    override fun getNumberText(): String = talkInfo.callInfo.phoneNumber.toDisplayFormat()

    override fun getSubText(): String = ""

    override fun getExitIconRes() = R.color.plain_light
    override fun getBottomBarBackgroundRes() = R.drawable.w

    override fun bindActions() {
        // The intent is built once, when the actions are bound, and its query is the number as
        // formatted then. FLAG_ACTIVITY_NEW_TASK is needed because PopupManager passes the
        // application context, and an activity started from outside an activity needs a new task.
        val webIntent = Intent("android.intent.action.WEB_SEARCH").apply {
            putExtra("query", talkInfo.callInfo.phoneNumber.toDisplayFormat())
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        leftButton.setOnClickListener(View.OnClickListener { stop() })
        rightButton.setOnClickListener(ItemActionListener(1, webIntent, this))
    }
}
