package app.call.popup

import android.content.Context
import android.view.WindowManager

/**
 * Adds [popup]'s view to the window manager with its recorded layout params; BasePopup posts it to
 * the main looper. Mode 1 is the only one used.
 */
class ActionRunnable(private val popup: BasePopup, private val mode: Int) : Runnable {
    override fun run() {
        val wm = popup.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.addView(popup.popupView, popup.layoutParams)
    }
}
