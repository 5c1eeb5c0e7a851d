package app.call.popup

import android.view.View

/**
 * Shows [popup]'s button bar once its actions are bound; BasePopup.start posts it to the main
 * looper. Mode 1 is the only one used.
 */
class DelayedActionRunnable(private val popup: BasePopup, private val mode: Int) : Runnable {
    override fun run() {
        popup.bottomBarLayout.visibility = View.VISIBLE
    }
}
