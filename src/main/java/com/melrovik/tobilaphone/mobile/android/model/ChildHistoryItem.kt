/*
 * Represents one child row under an expandable call-history row, holding a CallRecord and binding
 * it into a ButtonRowBinding layout. The adapter calls createViewHolder once per recycled view and
 * bindViewHolder on each display. Binding gives the layout this item as its model, plus a new
 * ActivityHolder built from the row's context. Rows cannot be swiped or dragged, and they scale in
 * from zero when scrolled into view.
 */
package com.melrovik.tobilaphone.mobile.android.model

import android.animation.Animator
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.ButtonRowBinding
import app.viewmodel.ActivityHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.viewholders.FlexibleViewHolder

class ChildHistoryItem(
    id: String,
    val numberInfo: CallRecord
) : BaseIdItem<ChildHistoryItem.ChildHistoryViewHolder>(id) {
    /**
     * Turning off swipe and drag keeps these rows in place under their parent row.
     */
    init {
        isSwipeable = false
        isDraggable = false
    }

    override fun bindViewHolder(
        v: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        h: ChildHistoryViewHolder?,
        p: Int,
        l: MutableList<Any?>?
    ) {
        val vh = h
        // Nothing is bound unless both the adapter and the holder are non-null.
        v?.let { a ->

            vh?.apply {
                val binding = binding
                val view = itemView
                val context = view.context
                val viewModel = ActivityHolder(context)
                binding.viewModel = viewModel
                binding.model = this@ChildHistoryItem
            }
        }
    }

    override fun createViewHolder(
        v: View?,
        a: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ChildHistoryViewHolder {
        return ChildHistoryViewHolder(v!!, a!!)
    }

    override fun getLayoutRes(): Int {
        return 2131427413
    }

    class ChildHistoryViewHolder(
        view: View,
        adapter: FlexibleAdapter<*>
    ) : FlexibleViewHolder(view, adapter) {
        /**
         * bind returns null when the layout has no data binding, and the assertion then throws
         * while the holder is being built.
         */
        val binding: ButtonRowBinding = DataBindingUtil.bind(itemView)!!

        override fun getActivationElevation(): Float {
            return 10.0f
        }

        override fun scrollAnimators(animators: List<Animator>, position: Int, isForward: Boolean) {
            // The same scale-from-zero animation is used whatever the position or scroll
            // direction.
            AnimatorHelper.scaleAnimator(animators, itemView, 0.0f)
        }
    }
}
