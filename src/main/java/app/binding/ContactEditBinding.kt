/*
 * Binds an editable contact-detail row. An item variable supplies the label and category icon, and
 * a view model supplies an enabled switch and two observable strings that stay in two-way sync
 * with subtitleView and valueView. Bits in mDirtyFlags mark what changed: 0x1 enabled, 0x2 the
 * subtitle field, 0x4 the title field, 0x8 the item, 0x10 the view model and 0x20 everything.
 * Setters and onFieldChange set these bits, and executeBindings takes them, re-subscribes to the
 * observable fields and updates only the views whose masks match. Edits flow back through the two
 * InverseBindingListener classes into the view-model fields, which set bits again and trigger the
 * next pass.
 */
package app.binding

import androidx.constraintlayout.widget.ConstraintLayout
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import app.viewmodel.CallDetailBindings
import com.melrovik.tobilaphone.mobile.android.SingleClickableButton
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.ExpandableHistoryItem

class ContactEditBinding(
        _bindingComponent: DataBindingComponent?, _root: View,
        labelView: TextView, actionButton: SingleClickableButton, subtitleView: TextView, iconView: ImageView,
        valueView: TextView, secondButton: Button, badgeView: ImageView, arrowView: ImageView
) : DetailBinding(_bindingComponent, _root, labelView, actionButton, subtitleView, iconView, valueView, secondButton, badgeView, arrowView) {

    /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds))

    /**
     * Slots: 1 icon, 2 label, 3 value text, 4 subtitle, 5 badge, 6 arrow, 15 second button, 16
     * action button and 0 root. Ids in sViewsWithIds fill slots 7 to 16, so both buttons are found
     * by id. The inverse listeners are built here so they exist when the first full pass attaches
     * them.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : this(bindingComponent, root, bindings[2] as TextView, bindings[16] as SingleClickableButton, bindings[4] as TextView, bindings[1] as ImageView, bindings[3] as TextView, bindings[15] as Button, bindings[5] as ImageView, bindings[6] as ImageView) {
        mNameInputandroidTextAttrChanged = NameInputandroidTextAttrChanged(this)
        mMemoInputandroidTextAttrChanged = MemoInputandroidTextAttrChanged(this)
        iconView.setTag(null)
        labelView.setTag(null)
        valueView.setTag(null)
        subtitleView.setTag(null)
        badgeView.setTag(null)
        arrowView.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        setRootTag(root)
        invalidateAll()
    }
    
    /**
     * Kept for the binding's lifetime and attached to subtitleView as its text watcher on a full
     * rebind.
     */
    var mNameInputandroidTextAttrChanged: ContactEditBinding.NameInputandroidTextAttrChanged? = null
    
    var mMemoInputandroidTextAttrChanged: ContactEditBinding.MemoInputandroidTextAttrChanged? = null
    
    var mDirtyFlags: Long = 0
    
    /**
     * Sets bit 0x8, which drives only the label and icon, and notifies variable id 9.
     */
    override fun setItem(item: ExpandableHistoryItem?) {
        this.mItem = item
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(9)
        super.requestRebind()
    }
    
    /**
     * Sets bit 0x10, which is in every view-model mask, so all three observable fields are re-read
     * and re-registered on the next pass.
     */
    override fun setViewModel(viewModel: CallDetailBindings?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }
    
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val item: ExpandableHistoryItem? = mItem
        val viewModel: CallDetailBindings? = mViewModel
        var displayName: String? = null
        var categoryItemNumberInfoNumberInfoCategoryIconDrawable: Drawable? = null
        // Mask 0x28 means the item changed or a full rebind is pending.
        if ((dirtyFlags and 0x28L) != 0L) {
            var itemNumberInfo: CallRecord? = null
            if (item != null) {
                itemNumberInfo = item.numberInfo
                val name = itemNumberInfo.name
                // An anonymous number shows a fixed label. Otherwise a non-blank name is used, and
                // a blank name such as two spaces falls back to the phone number in display
                // format. A null item leaves both the label and the icon null, which clears them.
                displayName = when (item.numberInfo.category) {
                    CallRecord.CallCategory.anonymous -> "非通知"
                    else -> if (name.isNotBlank()) name else item.numberInfo.phoneNumber.toDisplayFormat()
                }
            }
            if (itemNumberInfo != null) {
                categoryItemNumberInfoNumberInfoCategoryIconDrawable = itemNumberInfo.icon
            }
        }
        var actionButtonVisibility = 0
        var secondButtonVisibility = 0
        var viewModelSubtitleGetMemoInputandroidTextAndroidTextViewGetTextString: String? = null
        var viewModelTitleGet: String? = null
        // Mask 0x37 covers every view-model bit plus invalidate-all; each field below is handled
        // only when its own bit, 0x10 or 0x20 is set.
        if ((0x37L and dirtyFlags) != 0L) {
            val enabledDirtyFlags = dirtyFlags and 0x31L
            if (enabledDirtyFlags != 0L) {
                val viewModelEnabled: ObservableBoolean? = viewModel?.enabled
                // Subscribes local field 0 to this ObservableBoolean, replacing any earlier one,
                // so its later changes reach onFieldChange; passing null drops the subscription.
                updateRegistration(0, viewModelEnabled)
                // A missing view model or missing field counts as false.
                val viewModelEnabledGet: Boolean = viewModelEnabled?.get() ?: false
                if (enabledDirtyFlags != 0L) {
                    if (viewModelEnabledGet) {
                        dirtyFlags = dirtyFlags or 0x280L
                    } else {
                        dirtyFlags = dirtyFlags or 0x140L
                    }
                }
                // Exactly one of the two buttons is shown: true hides the action button and shows
                // the second button, and false does the reverse.
                actionButtonVisibility = if (viewModelEnabledGet) View.GONE else View.VISIBLE
                secondButtonVisibility = if (viewModelEnabledGet) View.VISIBLE else View.GONE
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                val viewModelSubtitle: ObservableField<String>? = viewModel?.subtitle
                // Local field 1 tracks the subtitle field, and a change to it sets bit 0x2.
                updateRegistration(1, viewModelSubtitle)
                viewModelSubtitleGetMemoInputandroidTextAndroidTextViewGetTextString = viewModelSubtitle?.get()
            }
            if ((dirtyFlags and 0x34L) != 0L) {
                val viewModelTitle: ObservableField<String>? = viewModel?.title
                // Local field 2 tracks the title field, and a change to it sets bit 0x4.
                updateRegistration(2, viewModelTitle)
                viewModelTitleGet = viewModelTitle?.get()
            }
        }
        if ((dirtyFlags and 0x28L) != 0L) {
            TextViewBindingAdapter.setText(labelView, displayName)
            ImageViewBindingAdapter.setImageDrawable(iconView, categoryItemNumberInfoNumberInfoCategoryIconDrawable)
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            // subtitleView shows the view model's title field, while valueView below shows its
            // subtitle field.
            TextViewBindingAdapter.setText(subtitleView, viewModelTitleGet)
        }
        if ((dirtyFlags and 0x20L) != 0L) {
            // The watchers are attached once, on a full rebind; each edit calls the matching
            // inverse listener, which writes the text back into the view model.
            TextViewBindingAdapter.setTextWatcher(subtitleView, null, null, null, mNameInputandroidTextAttrChanged)
            TextViewBindingAdapter.setTextWatcher(valueView, null, null, null, mMemoInputandroidTextAttrChanged)
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            // When the write-back changes the field, another pass runs.
            // TextViewBindingAdapter.setText leaves the view alone when the text is equal, so this
            // echo does not loop.
            TextViewBindingAdapter.setText(valueView, viewModelSubtitleGetMemoInputandroidTextAndroidTextViewGetTextString)
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            actionButton.visibility = actionButtonVisibility
            secondButton.visibility = secondButtonVisibility
        }
    }
    
    override fun hasPendingBindings() = synchronized(this) { mDirtyFlags != 0L }
    
    /**
     * Sets only 0x20, which every mask in executeBindings includes, so one pass redraws all views
     * and attaches the watchers.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }
    
    /**
     * localFieldId is the index given to updateRegistration: 0 enabled, 1 subtitle, 2 title.
     * Returning true asks for a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int) = when (localFieldId) {
        1 -> onChangeViewModelSubtitle(`object` as ObservableField<String>, fieldId)
        2 -> onChangeViewModelTitle(`object` as ObservableField<String>, fieldId)
        0 -> onChangeViewModelEnabled(`object` as ObservableBoolean, fieldId)
        else -> false
    }
    
    private fun onChangeViewModelSubtitle(viewModelSubtitle: ObservableField<String>, fieldId: Int): Boolean {
        // fieldId 0 is the whole-object notification that a set call on the field sends; other ids
        // are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }
    
    private fun onChangeViewModelTitle(viewModelTitle: ObservableField<String>, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }
    
    private fun onChangeViewModelEnabled(viewModelEnabled: ObservableBoolean, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            9 -> setItem(variable as ExpandableHistoryItem?)
            26 -> setViewModel(variable as CallDetailBindings?)
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }
    
    /**
     * Reads subtitleView's text and stores it in the view model's title field; with no view model
     * or no title field, the edit is dropped.
     */
    class NameInputandroidTextAttrChanged(
            val value: ContactEditBinding
    ) : InverseBindingListener {
        
        override fun onChange() {
            val nameInputAndroidTextTextViewGetTextString = TextViewBindingAdapter.getTextString(value.subtitleView)
            val viewModel: CallDetailBindings? = value.mViewModel
            if (viewModel != null) {
                val viewModelTitle: ObservableField<String>? = viewModel.title
                if (viewModelTitle != null) {
                    viewModelTitle.set(nameInputAndroidTextTextViewGetTextString)
                }
            }
        }
    }
    
    /**
     * Reads valueView's text into the view model's subtitle field, under the same null rules.
     */
    class MemoInputandroidTextAttrChanged(
            val value: ContactEditBinding
    ) : InverseBindingListener {
        
        override fun onChange() {
            val memoInputAndroidTextTextViewGetTextString = TextViewBindingAdapter.getTextString(value.valueView)
            val viewModel: CallDetailBindings? = value.mViewModel
            if (viewModel != null) {
                val viewModelSubtitle: ObservableField<String>? = viewModel.subtitle
                if (viewModelSubtitle != null) {
                    viewModelSubtitle.set(memoInputAndroidTextTextViewGetTextString)
                }
            }
        }
    }
    
    companion object {
        
        /**
         * Maps view ids to slots 7 to 16 of the mapBindings array.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray()
        
        init {
            sViewsWithIds.put(2131230950, 7)
            sViewsWithIds.put(2131230735, 8)
            sViewsWithIds.put(2131231214, 9)
            sViewsWithIds.put(2131231215, 10)
            sViewsWithIds.put(2131230790, 11)
            sViewsWithIds.put(2131231216, 12)
            sViewsWithIds.put(2131230769, 13)
            sViewsWithIds.put(2131231144, 14)
            sViewsWithIds.put(2131230859, 15)
            sViewsWithIds.put(2131230762, 16)
        }
    }
}
