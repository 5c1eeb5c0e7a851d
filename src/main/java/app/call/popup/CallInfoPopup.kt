/*
 * Fills BasePopup's slots for a caller with a known name. Texts and title follow the
 * CallLogReporter's call info, and callers from the contacts category get their own title. The
 * left button stops the popup, and the right one is handled by ViewClickListener with kind 5.
 */
package app.call.popup

import android.content.Context
import com.melrovik.tobilaphone.mobile.android.R
import android.view.View
import app.dialogs.ViewClickListener
import calllog.CallLogRepository
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter

/**
 * The caller's name from the phone's contacts or the caller-id data. The right button confirms the
 * name, which is stored as positive feedback for the number.
 */
class CallInfoPopup(context: Context, val contactSource: CallLogReporter) : BasePopup(context) {
    val logRepository = CallLogRepository()

    init {
        setBoldTitle()
        updateDescriptionVisibility()
    }

    override fun getLeftButtonText() = context.getString(R.string.calls_popup_close)
    override fun getRightButtonText() = context.getString(R.string.calls_popup_correct)

    /**
     * Category telbook gets popString12; every other category gets the plain info title.
     */
    override fun getTitleText() = context.getString(
            if (contactSource.callInfo.category == CallRecord.CallCategory.telbook) R.string.popString12
            else R.string.calls_popup_title_info)
    override fun getTitleColor() = R.color.plain_light
    override fun getMessageBackgroundColor() = R.color.selectedColor7

    /**
     * The name comes first. When the name is empty, the formatted number takes its place, so an
     * unnamed caller shows the number here and an empty sub text.
     */
    override fun getNumberText(): String =
            contactSource.callInfo.name.ifEmpty { contactSource.callInfo.phoneNumber.toDisplayFormat() }

    /**
     * The number goes in the sub text only when the name fills the main line, so the number never
     * appears twice.
     */
    override fun getSubText(): String =
            if (contactSource.callInfo.name.isEmpty()) "" else contactSource.callInfo.phoneNumber.toDisplayFormat()

    override fun getExitIconRes() = R.color.plain_light
    override fun getBottomBarBackgroundRes() = R.drawable.w

    override fun bindActions() {
        // Closing only stops the popup and records nothing.
        leftButton.setOnClickListener(View.OnClickListener { stop() })
        rightButton.setOnClickListener(ViewClickListener(this, 5))
    }
}
