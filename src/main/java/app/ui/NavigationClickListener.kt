package app.ui

import android.app.Activity
import android.view.View

/** The close button of the privacy-policy (kind 5) and terms (kind 6) pages: both leave the page. */
class NavigationClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
