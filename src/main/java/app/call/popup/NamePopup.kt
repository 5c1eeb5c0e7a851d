package app.call.popup

import android.content.Context
import android.view.View
import com.melrovik.tobilaphone.mobile.android.R

/**
 * The sample popup that the settings screen's "read more" shows for the outgoing-call check. It
 * belongs to no call; both buttons close it.
 */
class NamePopup(context: Context) : BasePopup(context) {

    init {
        setBoldTitle()
        updateDescriptionVisibility()
    }

    override fun getLeftButtonText() = context.getString(R.string.calls_popup_close)
    override fun getRightButtonText() = context.getString(R.string.calls_popup_close)

    override fun getTitleText() = context.getString(R.string.role_request_title)
    override fun getTitleColor() = R.color.custom_dark
    override fun getMessageBackgroundColor() = R.color.selectedColor6

    override fun getNumberText() = context.getString(R.string.role_request_message)
    override fun getSubText() = ""

    override fun getExitIconRes() = R.color.plain_light
    override fun getBottomBarBackgroundRes() = R.drawable.w

    override fun bindActions() {
        leftButton.setOnClickListener(View.OnClickListener { stop() })
        rightButton.setOnClickListener(View.OnClickListener { stop() })
    }
}
