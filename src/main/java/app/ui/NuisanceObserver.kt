/*
 * Shows or hides the deny list from a loading flag.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.melrovik.tobilaphone.mobile.android.fragment.NuisanceNumberListFragment

/** Hides the deny list while it loads. */
class NuisanceObserver(private val fragment: NuisanceNumberListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // INVISIBLE, not GONE, keeps the list's space in the layout while the flag is true.
        fragment.binding.numberList.visibility = if (value) View.INVISIBLE else View.VISIBLE
    }
}
