/*
 * Represents one junk SMS as an expandable top-level row in a FlexibleAdapter list, holding a
 * SmsMessage2 and a string id. Each bind fills a ProfileBinding layout with the item and a fresh
 * flags object seeded from the expansion state, then wires the action and confirm buttons. The
 * view holder expands on click but never collapses on click, and redraws item decorations after
 * either change.
 */
package com.melrovik.tobilaphone.mobile.android.model

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProfileBinding
import app.dialogs.ItemActionListener
import app.viewmodel.ObservableFlags
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IExpandable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder

class JunkSmsItem(val junkSms: SmsMessage2, val itemId2: String): BaseIdItem<JunkSmsItem.JunkSmsViewHolder>(itemId2),
    IExpandable<JunkSmsItem.JunkSmsViewHolder, JunkSmsItem2> {

    /**
     * Rows of this type can't be dragged or swiped away.
     */
    init {
        isDraggable = false
        isSwipeable = false
    }
    /**
     * Child rows start empty, and getSubItems returns this same mutable list, not a copy.
     */
    private val subItems: MutableList<JunkSmsItem2> = ArrayList()
    private var expanded: Boolean = false

    override fun getSubItems() = subItems
    override fun isExpanded() = expanded
    override fun setExpanded(expanded: Boolean) { this.expanded = expanded }
    override fun getExpansionLevel(): Int = 0

    // Layout bound by ProfileBinding
    override fun getLayoutRes(): Int = 2131427423

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: JunkSmsViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {

        // If either one is null, the row is left unbound.
        if(adapter == null || holder == null) return
        val binding = holder.binding
        val context = holder.itemView.context
        // A fresh flags object on every bind, set from this item's expansion, so flag state never
        // carries over when a holder is reused.
        val vm = ObservableFlags()
        vm.enabled.set(expanded)

        binding.item = this
        binding.viewModel = vm

        binding.actionButton.setOnClickListener(ItemActionListener(4, context, this))
        binding.confirmButton.setOnClickListener(ExpandToggleClickListener(holder, adapter, vm))
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): JunkSmsViewHolder? {
        if(view == null || adapter == null) return null
        return JunkSmsViewHolder(view, adapter)
    }

    class JunkSmsViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) : ExpandableViewHolder(view, adapter) {

        /**
         * Throws a NullPointerException if the item view was not inflated from a data-binding
         * layout.
         */
        val binding: ProfileBinding = DataBindingUtil.bind(itemView)!!

        override fun expandView(position: Int) {
            super.expandView(position)
            mAdapter.invalidateItemDecorations(100L)
        }

        override fun collapseView(position: Int) {
            super.collapseView(position)
            mAdapter.invalidateItemDecorations(100L)
        }

        /**
         * Together with the next override, a click expands the row, but a second click does not
         * collapse it.
         */
        override fun isViewExpandableOnClick(): Boolean = true

        override fun isViewCollapsibleOnClick(): Boolean = false
    }

    /**
     * Equality and hash both use only itemId2, so they stay consistent; the message itself is
     * never compared.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is JunkSmsItem) {
            itemId2 == other.itemId2
        } else false

    }

    override fun hashCode(): Int {
       return itemId2.hashCode()
    }
}
