/*
 * Fills the shared alert layout for a call from a denied number. The styling task posted by
 * refresh reads the getters below, and start calls bindActions to wire the buttons. When the
 * caller has a name, the name is the headline and the formatted number moves to the sub line.
 */
package app.call.popup

import android.content.Context
import com.melrovik.tobilaphone.mobile.android.R
import android.content.Intent
import app.dialogs.ClickActionListener
import app.dialogs.DialogActionListener
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter

/**
 * 수신 거부 대상 번호 알림 팝업
 */
class DenyCallPopup(context: Context, val talkInfo: CallLogReporter) : BasePopup(context) {

    init {
        setBoldTitle() // 번호 텍스트 볼드체
        updateDescriptionVisibility() // 설명 글자 유무 확인
    }

    override fun getLeftButtonText() = context.getString(R.string.acString32)
    override fun getRightButtonText() = context.getString(R.string.acString33)

    override fun getTitleText() = context.getString(R.string.popString11)
    override fun getTitleColor() = R.color.custom_dark

    override fun getMessageBackgroundColor() = R.color.selectedColor6

    /**
     * With an empty name, this returns the formatted number and getSubText returns "", so the init
     * block hides the sub line. Otherwise this returns the name, with the number shown below it.
     */
    override fun getNumberText(): String {
        return if (talkInfo.callInfo.name.isEmpty()) talkInfo.callInfo.phoneNumber.toDisplayFormat()
        else talkInfo.callInfo.name
    }

    override fun getSubText(): String {
        return if (talkInfo.callInfo.name.isEmpty()) ""
        else talkInfo.callInfo.phoneNumber.toDisplayFormat()
    }

    override fun getExitIconRes() = R.color.plain_light
    override fun getBottomBarBackgroundRes() = R.drawable.w

    override fun bindActions() {
        // 좌측 버튼: 인터넷 검색
        val webIntent = Intent("android.intent.action.WEB_SEARCH").apply {
            // The left button's search query is the formatted number. FLAG_ACTIVITY_NEW_TASK lets
            // the intent start from a context that is not an activity.
            putExtra("query", talkInfo.callInfo.phoneNumber.toDisplayFormat())
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        leftButton.setOnClickListener(ClickActionListener(1, webIntent, this))

        // 우측 버튼
        rightButton.setOnClickListener(DialogActionListener(this, 3))

    }
}
