/*
 * Toggles expansion of the clicked junk-SMS row at the holder's current adapter position. It then
 * writes the new state into the view model's enabled flag, so bound views follow the expansion.
 */
package com.melrovik.tobilaphone.mobile.android.model

import android.view.View
import app.viewmodel.ObservableFlags
import eu.davidea.flexibleadapter.FlexibleAdapter

class ExpandToggleClickListener(
    private val holder: JunkSmsItem.JunkSmsViewHolder,
    private val adapter: FlexibleAdapter<*>,
    private val viewModel: ObservableFlags
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val p = holder.flexibleAdapterPosition
        val a = adapter
        if (a.isExpanded(p)) {
            a.collapse(p)
            viewModel.enabled.set(false)
        } else {
            a.expand(p)
            viewModel.enabled.set(true)
        }

    }
}
