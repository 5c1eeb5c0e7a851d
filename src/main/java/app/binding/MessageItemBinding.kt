/*
 * Binds one message row to an SmsMessage2: the contact name, the display text and a formatted
 * timestamp fill three TextViews. setDetail sets bit 0x1 and requests a rebind. executeBindings
 * then clears the bits and writes all three texts together. Nothing inside the message is
 * observed, so a change to its fields after setDetail shows only after the next setDetail or
 * invalidateAll.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import java.text.SimpleDateFormat
import java.util.Locale

class MessageItemBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    titleText: TextView,
    messageItem: ConstraintLayout,
    subtitleText: TextView,
    valueText: TextView
) : app.binding.DetailHeaderBinding(bindingComponent, root, titleText, messageItem, subtitleText, valueText) {

    /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds))

    /**
     * Slots 0 to 3 hold the tagged views passed up: the container at 0, subtitle at 1, value at 2
     * and title at 3. Slots 4 to 6 come from sViewsWithIds, which gives a 7-slot array.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : this(bindingComponent, root, bindings[3] as TextView, bindings[0] as ConstraintLayout, bindings[1] as TextView, bindings[2] as TextView) {
        container.setTag(null)
        subtitleText.setTag(null)
        valueText.setTag(null)
        titleText.setTag(null)
        setRootTag(root)
        invalidateAll()
    }
    /**
     * 0x1 marks a new detail and 0x2 a full invalidation. Zero means no bind is pending.
     */
    @JvmField
    var mDirtyFlags: Long = 0

    override fun invalidateAll() {
        synchronized(this) {
                    mDirtyFlags = 0x2L
                }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
                    return mDirtyFlags != 0L
                    }
    }

    /**
     * Only variable 18 belongs to this layout. Other IDs return false, and a value of another type
     * throws ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        var variableSet = true
        when (variableId) {
                    18 -> {
                        setDetail(variable as SmsMessage2?)
            }
            else -> {
                variableSet = false
            }
        }
            return variableSet
    }

    override fun setDetail(detail: SmsMessage2?) {
        this.mDetail = detail
        synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
        notifyPropertyChanged(18)
        super.requestRebind()
    }

    /**
     * No observable field is registered, so no field change ever requests a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var javaLangStringDetailFooterDateFormatFormatDetailTimestamp: String? = null
        var javaLangStringDetailTitle: String? = null
        var javaLangStringDetailSubtitle: String? = null
        val detail = detail
        // With a null detail all three strings stay null. The row's texts are then cleared rather
        // than left over from a previous message.
        if ((dirtyFlags and 0x3L) != 0L) {
                    if (detail != null) {
                        javaLangStringDetailTitle = detail.contactName
                        javaLangStringDetailSubtitle = detail.messageForDisplay
                    }

                    if (detail != null) {
                        // Uses the pattern MM/dd HH:mm with a 24-hour clock, so a message from 7
                        // March at 2:05 PM shows as 03/07 14:05. The year is dropped, and the
                        // device's default time zone applies.
                        javaLangStringDetailFooterDateFormatFormatDetailTimestamp = SimpleDateFormat("MM/dd HH:mm", Locale.JAPAN).format(detail.timestamp)
                    }
        }
        // The 0x3 mask covers both a new detail and invalidateAll. The three texts are always
        // written together, even when only one has changed.
        if ((dirtyFlags and 0x3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, javaLangStringDetailTitle)
            TextViewBindingAdapter.setText(this.subtitleText, javaLangStringDetailSubtitle)
            TextViewBindingAdapter.setText(this.valueText, javaLangStringDetailFooterDateFormatFormatDetailTimestamp)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
                    put(R.id.messageItem, 4)
                    put(R.id.subtitleText, 5)
                    put(R.id.valueText, 6)
                }
    }
}
