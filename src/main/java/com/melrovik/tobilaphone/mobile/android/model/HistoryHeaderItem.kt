/*
 * Defines a section header for the call-history list. headerId gives the header its identity, and
 * title is the text that is shown and filtered on. Each bind writes the title into a
 * SingleTextBinding. The holder is built as a sticky header that spans the whole grid width.
 */
package com.melrovik.tobilaphone.mobile.android.model

import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.SingleTextBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.viewholders.FlexibleViewHolder
import java.util.Locale

class HistoryHeaderItem : AbstractHeaderItem<HistoryHeaderItem.HistoryHeaderViewHolder>(), IFilterable<String> {

    var headerId: String? = null
    var title: String? = null

    override fun equals(o: Any?): Boolean {
        val histoyHeaderItem = o as? HistoryHeaderItem
        return headerId == histoyHeaderItem?.headerId
    }

    override fun filter(constraint: String): Boolean {
        val c = constraint
        // The title is lowercased in the default locale, trimmed of characters at or below a
        // space, and then matched case-sensitively. For example, title " Today " becomes "today",
        // which matches "tod" but not "Tod".
        val text: String = title!!.lowercase(Locale.getDefault()).trim { it <= ' ' }.toString()
        return text.contains(c, false)
    }

    override fun hashCode(): Int {
        return headerId!!.hashCode()
    }

    override fun getLayoutRes(): Int {
        return 2131427416
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        //This Header will span on all the Grid available space
        return spanCount
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: HistoryHeaderViewHolder?,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        val h = holder
        val binding = h?.binding
        // With no holder or no binding, the call does nothing.
        binding?.titleView?.text = title
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): HistoryHeaderViewHolder? {
        return if (view == null || adapter == null) {
            null
        } else {
            HistoryHeaderViewHolder(
                view,
                adapter
            )
        }
    }

    class HistoryHeaderViewHolder(
        view: View,
        adapter: FlexibleAdapter<*>
    ) : FlexibleViewHolder(view, adapter, true) {
        val binding: SingleTextBinding? = DataBindingUtil.bind(view)
    }
}
