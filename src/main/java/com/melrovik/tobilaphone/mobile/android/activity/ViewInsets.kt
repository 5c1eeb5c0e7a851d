package com.melrovik.tobilaphone.mobile.android.activity

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

/** Keeps this view clear of the system bars (drawn edge to edge from API 35), as margin or padding. */
fun View.applySystemInset(target: BaseActivity.InsetTarget) =
    applyInsets(target, WindowInsetsCompat.Type.systemBars())

/** As [applySystemInset], and also clear of the on-screen keyboard. */
fun View.setupKeyboardPadding(target: BaseActivity.InsetTarget) =
    applyInsets(target, WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())

private fun View.applyInsets(target: BaseActivity.InsetTarget, types: Int) {
    if (Build.VERSION.SDK_INT < 35) return
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val bars = insets.getInsets(types)
        when (target) {
            BaseActivity.InsetTarget.Margin -> v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = bars.top
                bottomMargin = bars.bottom
            }
            BaseActivity.InsetTarget.Padding -> v.updatePadding(top = bars.top, bottom = bars.bottom)
        }
        insets
    }
}
