/*
 * Consumes long clicks without acting and returns true, so no further long-click handling runs.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.view.View

class AppInfoLongClickListener(private val activity: AppInfoActivity) :
    View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        return true
    }
}
