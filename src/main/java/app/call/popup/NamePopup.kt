package app.call.popup

import android.content.Context
import android.view.View
import com.melrovik.tobilaphone.mobile.android.R

/**
 * The popup shown from the settings screen as a sample: it can be dragged to where call popups
 * should appear (the position is kept), and either button closes it.
 */
class NamePopup(context: Context) : BasePopup(context) {

    init {
        setBoldTitle()
        updateDescriptionVisibility()
    }

    override fun getLeftButtonText() = context.getString(R.string.calls_popup_close)
    override fun getRightButtonText() = context.getString(R.string.calls_popup_settings)

    override fun getTitleText() = context.getString(R.string.calls_popup_title_info)
    override fun getTitleColor() = R.color.plain_light
    override fun getMessageBackgroundColor() = R.color.selectedColor7

    override fun getNumberText(): String = context.getString(R.string.app_name)

    override fun getSubText(): String = ""

    override fun getExitIconRes() = R.color.plain_light
    override fun getBottomBarBackgroundRes() = R.drawable.w

    override fun bindActions() {
        leftButton.setOnClickListener(View.OnClickListener { stop() })
        rightButton.setOnClickListener(View.OnClickListener { stop() })
    }
}
