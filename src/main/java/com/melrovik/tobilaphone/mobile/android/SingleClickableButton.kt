/*
 * Wraps every click listener so the button disables itself while the listener runs and re-enables
 * on a later main-thread message, dropping taps that arrive in between.
 */
package com.melrovik.tobilaphone.mobile.android

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class SingleClickableButton(
    context: Context,
    attrs: AttributeSet
) : AppCompatButton(
    context,
    attrs,
) {
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener { view ->
            // Ignore further taps until the current one has been handled
            view.isEnabled = false
            listener?.onClick(view)
            view.post { view.isEnabled = true }
        }
    }
}
