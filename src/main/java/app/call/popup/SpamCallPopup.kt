/*
 * Supplies the overlay popup that PopupManager builds for a call in the unwanted category, by
 * overriding BasePopup's getters for texts, colours and backgrounds. Its init step sets a bold
 * title. The left button only closes the popup, and the right one hands the popup to
 * DialogActionListener with kind 2.
 */
package app.call.popup

import android.content.Context
import com.melrovik.tobilaphone.mobile.android.R
import android.view.View
import app.dialogs.DialogActionListener
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter

/**
 * A number the user marked as unwanted in their own list.
 */
class SpamCallPopup(context: Context, val talkInfo: CallLogReporter) : BasePopup(context) {

    init {
        setBoldTitle()
        updateDescriptionVisibility()
    }

    override fun getLeftButtonText() = context.getString(R.string.calls_popup_close)
    override fun getRightButtonText() = context.getString(R.string.calls_popup_detail)

    override fun getTitleText() = context.getString(R.string.calls_popup_title_spam)
    override fun getTitleColor() = R.color.custom_dark
    override fun getMessageBackgroundColor() = R.color.selectedColor5

    /**
     * With a stored name, the name becomes the main line and the formatted number moves to
     * getSubText; without one, the number is the main line and the sub text is empty, so the
     * number never appears twice.
     */
    override fun getNumberText(): String =
            talkInfo.callInfo.name.ifEmpty { talkInfo.callInfo.phoneNumber.toDisplayFormat() }

    override fun getSubText(): String =
            if (talkInfo.callInfo.name.isEmpty()) "" else talkInfo.callInfo.phoneNumber.toDisplayFormat()

    override fun getExitIconRes() = R.color.plain_light
    override fun getBottomBarBackgroundRes() = R.drawable.w

    override fun bindActions() {
        leftButton.setOnClickListener(View.OnClickListener { stop() })
        rightButton.setOnClickListener(DialogActionListener(this, 2))
    }
}
