package com.melrovik.tobilaphone.mobile.android.activity

import android.view.View
import java.util.Calendar

class AppInfoClockLongClickListener(private val activity: AppInfoActivity) :
    View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        // The current time is read but not used.
        Calendar.getInstance().timeInMillis
        // Returning true consumes the long click, so no other long-click handling follows.
        return true
    }
}
