/*
 * Fills the view with the default background color each time window insets are applied to it, then
 * returns the insets unchanged.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.view.View
import android.view.WindowInsets
import com.melrovik.tobilaphone.mobile.android.R

class WindowInsetsListener(private val activity: BaseActivity) :
    View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        view.setBackgroundColor(activity.getColor(R.color.design_default_color_background))
        return insets
    }
}
