/*
 * Toggles expansion of the clicked call-history row at the holder's current adapter position, then
 * records the new state in viewModel.enabled. When enabled is null, the flag update is skipped.
 */
package com.melrovik.tobilaphone.mobile.android.model

import android.view.View
import app.viewmodel.CallDetailBindings
import eu.davidea.flexibleadapter.FlexibleAdapter

class HistoryItemClickListener(
    private val holder: ExpandableHistoryItem.HistoryItemViewHolder,
    private val adapter: FlexibleAdapter<*>,
    private val viewModel: CallDetailBindings
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val p = holder.flexibleAdapterPosition
        val a = adapter
        if (a.isExpanded(p)) {
            a.collapse(p)
            viewModel.enabled?.set(false)
        } else {
            a.expand(p)
            viewModel.enabled?.set(true)
        }
    }
}
