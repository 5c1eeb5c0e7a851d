package insets

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.melrovik.tobilaphone.mobile.android.activity.BaseActivity

/**
 * Keeps a screen's content clear of the system bars (edge-to-edge from Android 15), as margins or
 * as padding; kind is the caller's tag and is not read. The insets go on to the children.
 */
class InsetsListener(private val target: BaseActivity.InsetTarget, private val kind: Int) :
    OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        when (target) {
            BaseActivity.InsetTarget.Margin -> v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = bars.top
                bottomMargin = bars.bottom
            }
            BaseActivity.InsetTarget.Padding -> v.updatePadding(top = bars.top, bottom = bars.bottom)
        }
        return insets
    }
}

