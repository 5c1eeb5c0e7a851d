/*
 * Binds an SMS list row to a JunkSmsItem and an ObservableFlags view model. The item fills the
 * title, date and number texts, and the view model's enabled flag switches between showing a
 * confirm button and an arrow icon. The setters set dirty bits and request a rebind.
 * executeBindings then clears the bits and updates only the views tied to them, and changes to the
 * enabled flag come back through onFieldChange as bit 1.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.adapters.TextViewBindingAdapter
import com.melrovik.tobilaphone.mobile.android.SingleClickableButton
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsItem
import app.viewmodel.ObservableFlags
import java.text.SimpleDateFormat
import java.util.Locale

class ItemSmsMessageBinding(
    component: DataBindingComponent?,
    view: View,
    button: SingleClickableButton,
    layout: ConstraintLayout,
    view5: TextView,
    view6: TextView,
    view7: TextView,
    button1: Button,
    view8: ImageView,
    view9: ImageView
) : ProfileBinding(component, view, button, layout, view5, view6, view7, button1, view8, view9) {

    /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, idToIndex))

    /**
     * Casts the mapped slots into the parent's views. This body runs after every property
     * initializer, so the bit set by invalidateAll is not overwritten by the dirtyFlags
     * initializer.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : this(bindingComponent, root, bindings[14] as SingleClickableButton, bindings[0] as ConstraintLayout, bindings[1] as TextView, bindings[2] as TextView, bindings[3] as TextView, bindings[13] as Button, bindings[4] as ImageView, bindings[5] as ImageView) {
        rootLayout.setTag(null)
        titleView.setTag(null)
        subtitleView.setTag(null)
        valueView.setTag(null)
        iconView.setTag(null)
        arrowView.setTag(null)
        setRootTag(root)
        invalidateAll()
    }

    override fun setItem(l: JunkSmsItem?) {
        this.mItem = l
        synchronized(this) {
            // Bit 2, which together with bit 8 forms the 10 mask tested in executeBindings.
            this.dirtyFlags = this.dirtyFlags or 2
        }
        this.notifyPropertyChanged(16)
        super.requestRebind()
    }

    override fun setViewModel(m: ObservableFlags?) {
        this.mViewModel = m
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 4
        }
        this.notifyPropertyChanged(26)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirty: Long
        synchronized(this) {
            dirty = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        val numberText: String?
        val nameText: String?
        val dateText: String?
        val l = this.mItem
        val m = this.mViewModel
        // The 10 mask covers bits 2 and 8, so the texts change only when the item is set or on a
        // full refresh.
        if ((10L and dirty) != 0L) {
            // An empty contact name or a single space falls back to messageForDisplay, so
            // contactName " " shows the message text. A null item or junkSms gives null and clears
            // the view.
            nameText = l?.junkSms?.let { junkSms ->
                junkSms.contactName?.takeIf { it != "" && it != " " } ?: junkSms.messageForDisplay
            }
            dateText = l?.junkSms?.let {
                // The date shows month/day and hour:minute in the default time zone: the 5th of
                // March at 14:07 gives "03/05 14:07". A new formatter is made on each pass.
                val sdf = SimpleDateFormat("MM/dd HH:mm", Locale.JAPAN)
                sdf.format(it.timestamp)
            }
            numberText = l?.junkSms?.toNumber()?.toDisplayFormat()
        } else {
            numberText = null
            nameText = null
            dateText = null
        }
        val z: Boolean
        val i: Int
        val i2: Int
        // The 13 mask covers bits 1, 4 and 8: the flag value, the view model or a full refresh.
        if ((dirty and 13L) != 0L) {
            val enabledFlag = m?.enabled
            // Registers the current enabled flag under local id 0, replacing any earlier one. A
            // null view model or flag leaves z false.
            this.updateRegistration(0, enabledFlag)
            z = enabledFlag?.get() ?: false
            if ((dirty and 13L) != 0L) {
                dirty = dirty or (if (z) 160L else 80L)
            }
            // 8 is View.GONE and 0 is View.VISIBLE. When enabled, the confirm button is hidden and
            // the arrow shown. Otherwise it is the reverse.
            i = if (z) 8 else 0
            i2 = if (z) 0 else 8
        } else {
            z = false
            i = 0
            i2 = 0
        }
        if ((dirty and 10L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, nameText)
            TextViewBindingAdapter.setText(this.subtitleView, dateText)
            TextViewBindingAdapter.setText(this.valueView, numberText)
        }
        if ((dirty and 13L) != 0L) {
            this.confirmButton.visibility = i
            this.arrowView.visibility = i2
        }
    }

    /**
     * Bits: 1 is the enabled flag, 2 the item, 4 the view model and 8 a full refresh. The field
     * starts at 0, so a binding built through the primary constructor has nothing pending until a
     * setter or invalidateAll runs.
     */
    var dirtyFlags: Long = 0

    override fun hasPendingBindings() = synchronized(this) {
        dirtyFlags != 0L
    }

    override fun invalidateAll() = synchronized(this) {
        dirtyFlags = 8L
        Unit
    }.also {
        requestRebind()
    }

    /**
     * Only the ObservableBoolean at local id 0 with field id 0 sets bit 1 and returns true.
     */
    override fun onFieldChange(i: Int, o: Any?, i2: Int) =
        i.takeIf { it == 0 }?.run {
            o as ObservableBoolean
            if (i2 == 0) {
                synchronized(this@ItemSmsMessageBinding) {
                    dirtyFlags = dirtyFlags or 1L
                }
                true
            } else false
        } ?: false

    /**
     * Variable ids 16 and 26 map to the setters, and any other id returns false.
     */
    override fun setVariable(i: Int, o: Any?) = when (i) {
        16 -> {
            setItem(o as JunkSmsItem?)
            true
        }
        26 -> {
            setViewModel(o as ObservableFlags?)
            true
        }
        else -> false
    }

    companion object {
        val idToIndex = SparseIntArray().apply {
            put(2131231174, 6)
            put(2131230776, 7)
            put(2131231214, 8)
            put(2131231141, 9)
            put(2131231142, 10)
            put(2131231143, 11)
            put(2131231144, 12)
            put(2131230859, 13)
            put(2131230762, 14)
            put(2131230735, 15)
        }
    }
}
