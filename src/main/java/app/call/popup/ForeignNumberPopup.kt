/*
 * Fills the shared alert layout for a call from a foreign number and shows only the formatted
 * number. The sub line is always empty, so the init block always hides it. Only the right button
 * gets a click handler; the left one is just made transparent.
 */
package app.call.popup

import android.content.Context
import com.melrovik.tobilaphone.mobile.android.R
import app.ui.ActionClickListener
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter

/**
 * 해외 번호 알림 팝업
 */
class ForeignNumberPopup(context: Context, val talkInfo: CallLogReporter) : BasePopup(context) {

    init {
        setBoldTitle()
        updateDescriptionVisibility()
    }

    override fun getRightButtonText() = context.getString(R.string.ruleString34)
    override fun getLeftButtonText() = context.getString(R.string.acString12)

    override fun getTitleText() = context.getString(R.string.blockString37)
    override fun getTitleColor() = R.color.plain_light
    override fun getMessageBackgroundColor() = R.color.selectedColor5
    override fun getNumberText(): String = talkInfo.callInfo.phoneNumber.toDisplayFormat()

    override fun getSubText(): String = ""

    /**
     * The styling task reads this value as a color and fills the top bar with it.
     */
    override fun getExitIconRes() = R.color.plain_light
    override fun getBottomBarBackgroundRes() = R.drawable.w

    override fun bindActions() {
        // 좌측 버튼: 배경 투명 처리
        val transparentColor = context.getColor(android.R.color.transparent)
        leftButton.setBackgroundColor(transparentColor)
        rightButton.setOnClickListener(ActionClickListener(popup = this, mode = 3))
    }
}
