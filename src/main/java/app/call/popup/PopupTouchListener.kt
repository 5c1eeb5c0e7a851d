/*
 * Drags the overlay vertically. ACTION_DOWN records the raw screen Y. Each ACTION_MOVE adds the
 * distance moved since the last event to the popup's posY and pushes it into the window layout
 * params. ACTION_UP only reports a click. BasePopup saves posY on stop and uses it to place the
 * next window.
 */
package app.call.popup

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.talk.TalkLinker

// 드래그로 팝업의 세로 위치를 옮기는 터치 리스너
class PopupTouchListener(private val popup: TalkLinker, private val mode: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // This is the raw screen Y, so moving the window under the finger does not change the
        // measured value.
        val y = event.rawY.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                when (mode) {
                    // Both modes take a BasePopup (the other version named it FloatingPopup). A mismatched
                    // cast throws.
                    0 -> (popup as BasePopup).dragStartY = y
                    else -> (popup as BasePopup).dragStartY = y
                }
            }
            MotionEvent.ACTION_UP -> {
                view.performClick()
            }
            MotionEvent.ACTION_MOVE -> {
                when (mode) {
                    0 -> {
                        val basePopup = popup as BasePopup
                        val dy = y - basePopup.dragStartY
                        basePopup.posY += dy
                        basePopup.layoutParams?.y = basePopup.posY

                        val wm = basePopup.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        wm.updateViewLayout(view, basePopup.layoutParams)

                        // Resetting the start point makes each delta incremental. For example, a
                        // press at 300 followed by moves to 320 and then 325 adds 20 and then 5 to
                        // posY.
                        basePopup.dragStartY = y
                    }
                    else -> {
                        val floatingPopup = popup as BasePopup
                        val dy = y - floatingPopup.dragStartY
                        floatingPopup.posY += dy
                        floatingPopup.layoutParams?.y = floatingPopup.posY

                        val wm = floatingPopup.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        wm.updateViewLayout(view, floatingPopup.layoutParams)

                        floatingPopup.dragStartY = y
                    }
                }
            }
        }
        // Returning false leaves each event to the view's own onTouchEvent as well.
        return false
    }
}
