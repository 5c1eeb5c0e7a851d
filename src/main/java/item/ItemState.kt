package item

import android.view.View
import androidx.databinding.ObservableInt

/** One row of the drawer menu: its icon, its title and the visibility of its badge. */
class ItemState(@JvmField val iconRes: Int, @JvmField val title: String) {
    /** A View visibility constant; the badge shows once something sets it to VISIBLE. */
    @JvmField
    val badge = ObservableInt(View.GONE)
}
