/*
 * Closes the clicked dialog. The type code given at construction selects a branch, but each branch
 * does the same dismiss.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.content.DialogInterface

internal class DialogClickListener(private val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every type only closes the dialog.
        when (type) {
            0 -> {
                dialog.dismiss()
            }

            1 -> {
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }
    }
}
