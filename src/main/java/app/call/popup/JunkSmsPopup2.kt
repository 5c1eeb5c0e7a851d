/*
 * Fills the shared alert layout for a spam text. The sender's formatted number is the headline,
 * and the message text is the sub line, which is hidden when that text is empty.
 */
package app.call.popup

import android.content.Context
import com.melrovik.tobilaphone.mobile.android.R
import android.view.View
import android.view.ViewGroup
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2

/**
 * 스팸 문자 감지 알림 팝업
 */
class JunkSmsPopup2(context: Context, private val junkSms: SmsMessage2) : BasePopup(context) {

    init {
        setBoldTitle()
        updateDescriptionVisibility()
    }

    override fun getLeftButtonText() = context.getString(R.string.acString30)
    override fun getRightButtonText() = context.getString(R.string.acString31)

    override fun getTitleText() = context.getString(R.string.popString12)
    override fun getTitleColor() = R.color.plain_light

    override fun getMessageBackgroundColor() = R.color.selectedColor7

    override fun getNumberText(): String = junkSms.toNumber().toDisplayFormat()

    override fun getSubText(): String = junkSms.messageForDisplay

    override fun getExitIconRes() = R.color.plain_light
    override fun getBottomBarBackgroundRes() = R.drawable.w

    /**
     * Clears the bottom bar and inflates the two-button layout into it. Inflating with a root
     * attaches the layout to that root and returns it, so bottomBarLayout stays the same container
     * that the styling task colors and hides.
     */
    override fun bindActions() {
        bottomBarLayout.removeAllViews()
        bottomBarLayout = View.inflate(
            getContext(),
            R.layout.popup_alert_double_button,
            bottomBarLayout
        ) as ViewGroup
    }
}
