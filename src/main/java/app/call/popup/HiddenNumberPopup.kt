/*
 * Fills BasePopup for a caller who withheld the number. With no number to show, the main line is a
 * fixed string and the sub text is empty. The left button stops the popup, and the right one is
 * handled by ViewClickListener with kind 3.
 */
package app.call.popup

import android.content.Context
import com.melrovik.tobilaphone.mobile.android.R
import android.view.View
import app.dialogs.ViewClickListener
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter

/**
 * A caller who withheld the number; the right button opens the settings where such calls can be
 * rejected.
 */
class HiddenNumberPopup(context: Context, val talkInfo: CallLogReporter) : BasePopup(context) {

    init {
        setBoldTitle()
        updateDescriptionVisibility()
    }

    override fun getLeftButtonText() = context.getString(R.string.calls_popup_close)
    override fun getRightButtonText() = context.getString(R.string.calls_popup_settings)

    /**
     * The title and colours match CallInfoPopup's contacts case: popString12, plain_light and
     * selectedColor7.
     */
    override fun getTitleText() = context.getString(R.string.popString12)
    override fun getTitleColor() = R.color.plain_light
    override fun getMessageBackgroundColor() = R.color.selectedColor7

    /**
     * The main line shows a fixed string because a withheld call has no number to format.
     */
    override fun getNumberText(): String = context.getString(R.string.calls_popup_title_hidden)

    override fun getSubText(): String = ""

    override fun getExitIconRes() = R.color.plain_light
    override fun getBottomBarBackgroundRes() = R.drawable.w

    override fun bindActions() {
        leftButton.setOnClickListener(View.OnClickListener { stop() })
        rightButton.setOnClickListener(ViewClickListener(this, 3))
    }
}
