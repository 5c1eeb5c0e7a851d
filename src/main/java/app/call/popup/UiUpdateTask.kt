/*
 * Runs UI work on the main thread for a target whose type depends on the mode. Mode 0 styles a
 * popup from its subclass getters. BasePopup.refresh posts this task ahead of the ActionRunnable
 * that showWindow posts to the same main looper, so the views are styled before that runnable
 * runs.
 */
package app.call.popup

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.ui.ActionClickListener
import android.graphics.drawable.GradientDrawable
import com.melrovik.tobilaphone.mobile.android.R

/**
 * Mode 0 styles a BasePopup, 1 shows the keyboard for a view and 2 collapses a toolbar's action
 * view; the library-internal modes of the other version are cut (see README). The expected type of
 * target depends on mode. A target that does not match that mode's cast
 * throws ClassCastException.
 */
class UiUpdateTask(private val target: Any, private val mode: Int) : Runnable {

    override fun run() {
        // Any other mode does nothing, because the when has no else branch.
        when (mode) {
            // 팝업 UI 스타일 업데이트
            0 -> {
                val popup = target as BasePopup
                popup.apply {
                    val c = context
                    // 색상 조회
                    val bgColor = ContextCompat.getColor(c, R.color.selectedColor9)
                    val bodyColor = ContextCompat.getColor(c, R.color.custom_1)
                    // The message color fills the rounded number box. The value from
                    // getExitIconRes is read as a color and fills the top bar.
                    val numBgColor = ContextCompat.getColor(c, getMessageBackgroundColor())
                    val num2BgColor = ContextCompat.getColor(c, getExitIconRes())

                    // 1. 레이아웃 배경
                    backgroundLayout.setBackgroundColor(bgColor)
                    bodyLayout.setBackgroundColor(bodyColor)
                    topBarLayout.setBackgroundColor(num2BgColor)
                    val topDrawable = AppCompatResources.getDrawable(c, getBottomBarBackgroundRes())
                    topBarImage.background = topDrawable
                    // The exit icon is the fixed backgroundRes drawable, which is the same for
                    // every subclass.
                    val exitDrawable = AppCompatResources.getDrawable(c, backgroundRes)
                    exitButton.setImageDrawable(exitDrawable)

                    // 2. 텍스트 설정 (색상, 글자)
                    messageText.apply {
                        text = getTitleText()
                        setTextColor(ContextCompat.getColor(c, getTitleColor()))
                    }
                    // On every run, a new rectangle with a 20-pixel corner radius, filled with the
                    // message color, replaces the number box background.
                    val shape = GradientDrawable().apply {
                        mutate()
                        setShape(GradientDrawable.RECTANGLE)
                        cornerRadius = 20f // <-- 적용할 radius 값
                        setColor(numBgColor)
                    }
                    numInfoLayout.background = shape
                    numMainText.apply {
                        text = getNumberText()
                        setTextColor(ContextCompat.getColor(c, R.color.custom_white))
                    }
                    numSubText.apply {
                        text = getSubText()
                        setTextColor(ContextCompat.getColor(c, R.color.custom_white))
                    }

                    // Button and footer colors are fixed here; only the button labels come from
                    // the subclass.
                    bottomBarLayout.setBackgroundColor(ContextCompat.getColor(c, R.color.inverseSurfaceLight))
                    leftButton.apply {
                        text = getLeftButtonText()
                        setTextColor(ContextCompat.getColor(c, R.color.custom_5)) }
                    rightButton.apply {
                        text = getRightButtonText()
                        setTextColor(ContextCompat.getColor(c, R.color.custom_5)) }
                    val footerDrawable = AppCompatResources.getDrawable(c, R.drawable.white_sms)
                    footerImage.setImageDrawable(footerDrawable)
                    // The bar is hidden every time the popup is styled. Because start returns
                    // early while this bar is visible, this hide is what lets start go on to bind
                    // the actions.
                    bottomBarLayout.visibility = View.GONE

                    // 3. 버튼 리스너 설정
                    exitButton.setOnClickListener(ActionClickListener(popup = this, mode = 4) )
                }
            }

            // 키보드 보이기
            1 -> {
                val view = target as View
                val imm = ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
                // Throws if no InputMethodManager service is returned for the view's context.
                imm!!.showSoftInput(view, 1)
            }

            // 툴바 액션 뷰 접기
            2 -> (target as Toolbar).collapseActionView()
        }
    }
}
