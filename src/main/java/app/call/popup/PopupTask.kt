/*
 * Mode 0 reruns refreshLayout, which reposts this task every 500 ms while the screen stays locked.
 * Any other mode removes the popup view immediately.
 */
package app.call.popup

import android.content.Context
import android.view.WindowManager

class PopupTask(private val popup: BasePopup, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            // 레이아웃 갱신
            0 -> popup.refreshLayout()

            // 윈도우 제거
            else -> {
                val wm = popup.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.removeViewImmediate(popup.popupView)
            }
        }
    }
}
