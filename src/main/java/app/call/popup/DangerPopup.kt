/*
 * Fills BasePopup for a caller found on the downloaded list. Category black gets the danger title,
 * and any other category gets popString11. The left button runs a web search for the formatted
 * number through PopupItemListener. The right button opens the detail screen from createIntent and
 * then closes the popup.
 */
package app.call.popup

import android.content.Context
import com.melrovik.tobilaphone.mobile.android.R
import android.content.Intent
import android.view.View
import app.dialogs.PopupItemListener
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter

/**
 * A number on the downloaded black list: danger (black) or nuisance (warn).
 */
class DangerPopup(context: Context, val talkInfo: CallLogReporter) : BasePopup(context) {

    init {
        setBoldTitle()
        updateDescriptionVisibility()
    }

    override fun getLeftButtonText() = context.getString(R.string.calls_popup_search)
    override fun getRightButtonText() = context.getString(R.string.calls_popup_detail)

    override fun getTitleText(): String = context.getString(
            if (talkInfo.callInfo.category == CallRecord.CallCategory.black) R.string.calls_popup_title_danger
            else R.string.popString11)
    override fun getTitleColor() = R.color.custom_dark
    override fun getMessageBackgroundColor() = R.color.selectedColor6

    /**
     * Shows the name, or the formatted number when the name is empty. The sub text below carries
     * the number only when a name is shown.
     */
    override fun getNumberText(): String =
            talkInfo.callInfo.name.ifEmpty { talkInfo.callInfo.phoneNumber.toDisplayFormat() }

    override fun getSubText(): String =
            if (talkInfo.callInfo.name.isEmpty()) "" else talkInfo.callInfo.phoneNumber.toDisplayFormat()

    override fun getExitIconRes() = R.color.plain_light
    override fun getBottomBarBackgroundRes() = R.drawable.w

    override fun bindActions() {
        // WEB_SEARCH reads its search text from the "query" extra, here the number in display
        // form.
        val webIntent = Intent("android.intent.action.WEB_SEARCH").apply {
            putExtra("query", talkInfo.callInfo.phoneNumber.toDisplayFormat())
            // NEW_TASK lets the search start from the popup's context, which need not be an
            // activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        leftButton.setOnClickListener(PopupItemListener(1, webIntent, this))
        rightButton.setOnClickListener(View.OnClickListener {
            context.startActivity(createIntent(talkInfo))
            // The popup stops right after the detail screen is launched, so the detail screen is
            // not covered by the popup.
            stop()
        })
    }
}
