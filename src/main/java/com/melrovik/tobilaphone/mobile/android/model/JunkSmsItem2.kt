/*
 * Represents a junk-SMS list row keyed by its id, carrying a phone number, a ConfirmDialogFunction
 * and a count. Each bind gives the ButtonsBinding a fresh SettingsHolder and this item, and
 * attaches a ContentClickListener to the third button. Actions reach the item through onAction.
 * The holder raises its elevation while active and scales rows in from zero on scroll.
 */
package com.melrovik.tobilaphone.mobile.android.model

import android.animation.Animator
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.ButtonsBinding
import app.dialogs.ContentClickListener
import app.phone.PhoneNumber
import app.ui.ConfirmDialogFunction
import app.viewmodel.SettingsHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.viewholders.FlexibleViewHolder

class JunkSmsItem2(itemId: String) : BaseIdItem<JunkSmsItem2.JunkSmsViewHolder>(itemId) {
    var number: PhoneNumber? = null
    var junkMessage: ConfirmDialogFunction? = null
    /**
     * LoadJunkSmsAction uses this value as the id in its query.
     */
    var count: Int = 0

    /** Runs an action of this row's buttons (ContentClickListener kind 5 hands the load here). */
    fun onAction(action: () -> Unit) = action()

    override fun getLayoutRes(): Int {
        return 2131427419
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): JunkSmsViewHolder {
        return JunkSmsViewHolder(view!!, adapter!!)
    }

    override fun bindViewHolder(
        v: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        h: JunkSmsViewHolder?,
        p: Int,
        l: MutableList<Any?>?
    ) {
        val vh = h
        v?.let { adapter ->
            vh?.apply {
                val binding = binding
                // A new SettingsHolder is created on every bind, so no view-model state survives
                // when a recycled view is rebound.
                val viewModel = SettingsHolder(0)
                binding.viewModel = viewModel
                binding.item = this@JunkSmsItem2
                val listener = ContentClickListener(5, this@JunkSmsItem2, binding)
                binding.thirdButton.setOnClickListener(listener)
            }
        }
    }

    class JunkSmsViewHolder(
        view: View,
        a: FlexibleAdapter<*>) : FlexibleViewHolder(view, a) {
            val binding: ButtonsBinding = DataBindingUtil.bind(itemView)!!

    /**
     * @return the elevation in dp applied while the item is dragged
     */
    override fun getActivationElevation(): Float {
        return 10F
    }

        override fun scrollAnimators(
                animators:List<Animator>, position: Int, isForward: Boolean) {
        // The scale-from-zero animation ignores position and scroll direction.
        AnimatorHelper.scaleAnimator(animators, itemView, 0f)
    }
    }
}
