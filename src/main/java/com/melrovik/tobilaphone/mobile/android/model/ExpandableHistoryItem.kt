/*
 * Models a top-level call-history row that belongs to a HistoryHeaderItem section and expands into
 * a list of ChildHistoryItem rows. Identity rests on itemId, which is also the id handed to
 * BaseIdItem, so equals and hashCode agree. Each bind builds a new CallDetailBindings that carries
 * the incoming and outgoing counts and the current expansion state. It also wires a popup listener
 * and a HistoryItemClickListener that toggles expansion through the adapter. The adapter records
 * expansion through setExpanded, and the holder refreshes item decorations after each expand or
 * collapse.
 */
package com.melrovik.tobilaphone.mobile.android.model

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import app.binding.DetailBinding
import app.dialogs.PopupItemListener
import app.viewmodel.CallDetailBindings
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IExpandable
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.ExpandableViewHolder

class ExpandableHistoryItem(
    var numberInfo: CallRecord,
    val itemId: String,
    mHistoryHeader: HistoryHeaderItem,
    var incomingCount: Int,
    var outgoingCount: Int,
    val mSubItems: MutableList<ChildHistoryItem>
) : BaseIdItem<ExpandableHistoryItem.HistoryItemViewHolder>(itemId),
    ISectionable<ExpandableHistoryItem.HistoryItemViewHolder, HistoryHeaderItem>,
    IExpandable<ExpandableHistoryItem.HistoryItemViewHolder, ChildHistoryItem>,
    IFilterable<String> {
    /**
     * Starts as the constructor's header and is replaced only by a non-null setHeader call.
     */
    var mHistoryHeader: HistoryHeaderItem = mHistoryHeader

    companion object{
        /**
         * Builds a copy with a new CallRecord and the same id, header and counts. The sub-item
         * list is shared rather than copied. The copy starts collapsed because mExpanded is not
         * carried over.
         */
        fun withNumberInfo(
            item:ExpandableHistoryItem,
            numberInfo: CallRecord
        ):ExpandableHistoryItem{
            val mHistoryHeader = item.mHistoryHeader
            val incomingCount = item.incomingCount
            val outgoingCount = item.outgoingCount
            val mSubItems = item.mSubItems
            return ExpandableHistoryItem(
                numberInfo,
                item.itemId, mHistoryHeader, incomingCount, outgoingCount, mSubItems
            )
        }
    }

    var mExpanded = false

    /**
     * Items are identified by their item id.
     *
     * @param o the object to compare
     * @return true if the object is an item with the same item id, false otherwise
     */
    override fun equals(o: Any?): Boolean {
        return if (o is ExpandableHistoryItem) {
            itemId == o.itemId
        } else false
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Accepts every constraint, so filtering never hides a history row.
     */
    override fun filter(constraint: String?): Boolean {
        return true
    }


    override fun getLayoutRes(): Int {
        return 2131427417
    }

    override fun getSubItems():MutableList<ChildHistoryItem> {
        return mSubItems
    }

    override fun getHeader(): HistoryHeaderItem {
        return mHistoryHeader
    }

    override fun setHeader(h: HistoryHeaderItem?) {
        if (h != null) {
            this.mHistoryHeader = h
        }
    }

    /**
     * Zero marks this item as a top-level expandable.
     */
    override fun getExpansionLevel(): Int {
        return 0
    }

    override fun isExpanded(): Boolean {
        return mExpanded
    }

    override fun setExpanded(expanded: Boolean) {
        mExpanded = expanded
    }

    override fun createViewHolder(

        v: View?,
        a: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): HistoryItemViewHolder? {
        return if (v == null || a == null) {
            null
        } else {
            HistoryItemViewHolder(v, a)
        }
    }

    override fun bindViewHolder(
        v: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        h: HistoryItemViewHolder?,
        p: Int,
        l: MutableList<Any?>?
    ) {
        val vh = h
        v?.let { adapter ->
            vh?.apply {
                val binding = binding
                val view = itemView
                val context = view.context
                // A fresh CallDetailBindings on each bind starts enabled at whatever
                // mExpanded currently holds.
                val viewModel = CallDetailBindings()
                viewModel.enabled = ObservableBoolean(mExpanded)
                viewModel.title = ObservableField("\u7740\u4fe1:(0)")
                viewModel.subtitle = ObservableField("\u767a\u4fe1:(0)")
                binding.item = this@ExpandableHistoryItem
                // The placeholder texts above are replaced with the real counts before the view
                // model is handed to the binding, so the layout only sees the final values. For
                // example, with incomingCount 3 the title ends in (3).
                viewModel.title?.set("\u7740\u4fe1:($incomingCount)")
                viewModel.subtitle?.set("\u767a\u4fe1:($outgoingCount)")
                binding.viewModel = viewModel

                val holder = this
                val listener = PopupItemListener(2, context, this@ExpandableHistoryItem)
                binding.actionButton.setOnClickListener(listener)

                // The second button toggles expansion and keeps viewModel.enabled in step with it.
                val clickListener = HistoryItemClickListener(holder, adapter, viewModel)
                binding.secondButton.setOnClickListener(clickListener)
            }
        }

    }

    class HistoryItemViewHolder(
        view: View,
        a: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ) : ExpandableViewHolder(view, a) {
        val binding: DetailBinding = DataBindingUtil.bind(itemView)!!

        /**
         * Returning true from both lets a click on the row itself expand or collapse it, in
         * addition to the second button.
         */
        override fun isViewExpandableOnClick(): Boolean {
            return true
        }

        override fun isViewCollapsibleOnClick(): Boolean {
            return true
        }

        override fun expandView(position: Int) {
            super.expandView(position)
            // Item decorations are invalidated after a 100 ms delay, so the adapter redraws them
            // around the rows that changed; collapseView does the same.
            mAdapter.invalidateItemDecorations(100L)
        }

        override fun collapseView(position: Int) {
            super.collapseView(position)
            mAdapter.invalidateItemDecorations(100L)
        }

    }

    /**
     * Embeds every field, including each child item through the list's own toString.
     */
    override fun toString(): String {
        return "HistoryItem(numberInfo=" + numberInfo + ", itemId=" + itemId + ", mHistoryHeader=" + mHistoryHeader + ", incomingCount=" + incomingCount + ", outgoingCount=" + outgoingCount + ", mSubItems=" + mSubItems + ")"
    }
}
