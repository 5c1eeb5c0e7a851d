package app.dialogs

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * The kind of the merged ClickActionListener that is a copy of Material's Snackbar internals (the
 * action button's dismiss, through a minified member). This file stays out of the build (README,
 * "Left out").
 */
class ClickActionListenerKinds(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val extra: Any,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            4 -> {
                val snackBarInnerClass = target as Snackbar
                val actionListener = extra as View.OnClickListener
                // The wrapped action runs before the snackbar is told of an action dismiss.
                actionListener.onClick(v)
                snackBarInnerClass.b(Snackbar.Callback.DISMISS_EVENT_ACTION)
            }
        }
    }
}
