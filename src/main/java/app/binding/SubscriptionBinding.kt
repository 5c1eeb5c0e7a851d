/*
 * Binds a trial-end report layout to a TrialEndReportViewModel item, a MessageAppDialog status and
 * a DialogCloseHandler option. Setters and observer callbacks only OR bits into mDirtyFlags under
 * the object lock and request a rebind. executeBindings later takes and clears those bits and
 * refreshes only the views whose masks they hit. The item's reportSummary and reportTotal LiveData
 * feed two text views. The checkbox shows the inverse of the SHOULD_SHOW_TRIAL_END_REMINDER
 * preference, and checkedListener writes user changes back to the item. Two buttons route through
 * BindingActionListener to handleClick, and the first button finishes the status dialog's
 * activity.
 */
package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callback.BindingActionListener
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import app.dialog.DialogCloseHandler
import app.dialog.MessageAppDialog
import app.dialog.TrialEndReportDialog
import app.dialog.TrialEndReportViewModel

/**
 * Takes the slots filled by mapBindings and hands seven of them to the base class as its buttons,
 * text views and checkbox. Slot 0 is the outer ScrollView, handled in init, and slots 7 to 21 hold
 * the views listed in sViewsWithIds.
 */
class SubscriptionBinding private constructor(bindingComponent: DataBindingComponent?, root: View,
      bindings: Array<Any?>) : TripleActionBinding(bindingComponent, root, bindings[6] as Button,
      bindings[8] as TextView, bindings[4] as AppCompatCheckBox, bindings[5] as Button,
      bindings[1] as TextView, bindings[3] as Button, bindings[2] as TextView), BindingActionListener.ClickHandler {

    /**
     * Inflation entry point: mapBindings walks the root and fills a 22-slot array, which reaches
     * the highest index, 21, used in sViewsWithIds.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 22, null, sViewsWithIds))

    /**
     * Cached between rebinds, so a status change only swaps its presenter instead of creating a
     * new listener.
     */
    @JvmField
    var closeClickListener :  CloseClickListener? = null
    @JvmField
    val checkedListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val confirm = checkBox.isChecked
            val viewModel = item
            if (viewModel != null) {
                viewModel.setReminderSuppressed(!confirm)
            }
        }
    }
    /**
     * Bit set of pending work: 0x1 reportTotal value, 0x2 reportSummary value, 0x4 item replaced
     * or wholly changed, 0x8 status, 0x10 option, 0x20 item property 24, 0x40 full rebind. It
     * starts at -1 so every bit counts as pending until init resets it through invalidateAll.
     */
    @JvmField
    var mDirtyFlags = -1L
    /**
     * Click id 1, attached to thirdButton; handleClick opens the report dialog.
     */
    @JvmField
    val showDialogListener: BindingActionListener
    /**
     * Click id 2, attached to secondButton; handleClick runs the close delegate and dismisses the
     * dialog.
     */
    @JvmField
    val dismissListener: BindingActionListener

    /**
     * True while any dirty bit is still waiting for executeBindings to clear it.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Only 0x40 is needed, because every mask tested in executeBindings includes it, so
            // this one bit forces all views to refresh.
            mDirtyFlags = 0x40.toLong()
        }
        requestRebind()
    }

    /**
     * Routes observer callbacks by the local ids used at registration. Ids 0 and 1 are reportTotal
     * and reportSummary, both from updateLiveDataRegistration, and id 2 is the item from setItem.
     * Returning true tells the framework that a rebind is needed.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeItemReportTotal(`object` as MutableLiveData<String?>?, fieldId)
            1 -> onChangeItemReportSummary(`object` as MutableLiveData<String?>?, fieldId)
            2 -> onChangeItem(`object` as TrialEndReportViewModel?, fieldId)
            else -> false
        }
    }

    /**
     * Any change of the observed LiveData arrives as fieldId 0 and marks only the total text,
     * through bit 0x1.
     */
    private fun onChangeItemReportTotal(ItemReportTotal: MutableLiveData<String?>?, fieldId: Int): Boolean {
        when (fieldId) {
             0 -> {
                     synchronized (this) {
                         mDirtyFlags = mDirtyFlags or 0x1.toLong()
                     }
                     return true
                 }
        }
        return false
    }

    /**
     * Marks only the summary text, through bit 0x2.
     */
    private fun onChangeItemReportSummary(ItemReportSummary: MutableLiveData<String?>?, fieldId: Int): Boolean {
        when (fieldId) {
             0 -> {
                     synchronized (this) {
                         mDirtyFlags = mDirtyFlags or 0x2.toLong()
                     }
                     return true
                 }
        }
        return false
    }

    /**
     * Field 0 means the whole item changed and sets 0x4, which refreshes both texts and the
     * checkbox. Field 24 sets 0x20, which executeBindings maps only to the checkbox. Other
     * property ids are ignored.
     */
    private fun onChangeItem(TrialEndReportViewModel: TrialEndReportViewModel?, fieldId: Int): Boolean {
        synchronized (this) {
            when (fieldId) {
               0 ->  {
                       this.mDirtyFlags = (this.mDirtyFlags or 0x4.toLong())
                       return true
                   }
               24 ->  {
                      this.mDirtyFlags = (this.mDirtyFlags or 0x20.toLong())
                      return true
                  }
               else -> return false
            }
        }
    }

    /**
     * Variable ids 8, 3 and 26 select status, option and item. Any other id returns false, so the
     * caller knows this layout lacks that variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return when {
            8 == variableId -> {
                setStatus(variable as MessageAppDialog?)
                true
            }
            3 == variableId -> {
                setOption(variable as DialogCloseHandler?)
                true
            }
            26 == variableId -> {
                setItem(variable as TrialEndReportViewModel?)
                true
            }
            else -> false
        }
    }

    /**
     * Bit 0x10 appears in no mask of executeBindings, so the rebind touches no view; handleClick
     * reads option when a click arrives.
     */
    override fun setOption(Option: DialogCloseHandler?) {
        mOption = Option
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10.toLong()
        }
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    override fun setStatus(Status: MessageAppDialog?) {
        mStatus = Status
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8.toLong()
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * Registers the new item under local id 2 before storing it, so its property changes reach
     * onChangeItem. Replacing the item drops the observer on the previous one.
     */
    override fun setItem(Item: TrialEndReportViewModel?) {
        updateRegistration(2, Item)
        mItem = Item
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4.toLong()
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    /**
     * Takes a snapshot of the dirty bits and clears them under the lock, so changes made during
     * the pass queue a new rebind instead of being lost. Example: property 24 on the item sets
     * 0x20. Mask 0x67 matches, 0x46 and 0x45 do not, and 0x64 does, so only the checkbox is
     * re-read from preferences and set.
     */
    override fun executeBindings() {
        var itemReportTotalValue: String? = null
        var itemReportSummaryValue: String? = null
        val bindingListenerStatus: CloseClickListener?
        var dirtyFlags: Long
        var itemReportTotal: LiveData<String>? = null
        var itemReportSummary: LiveData<String>? = null
        var itemTrialReportInspector = false
        var itemTrialReportInspector1 = false
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val status = status
        val viewModel = item
        if (dirtyFlags and 0x67 != 0L) {
            // Re-registers the summary LiveData whenever the item changes or a full rebind runs,
            // so a new item's LiveData replaces the old one under local id 1. With no item the
            // value stays null and the text is cleared.
            if (dirtyFlags and 0x46 != 0L) {
                itemReportSummary = viewModel?.reportSummary
                updateLiveDataRegistration(1, itemReportSummary)
                itemReportSummaryValue = itemReportSummary?.value
            }
            if (dirtyFlags and 0x45 != 0L) {
                itemReportTotal = viewModel?.reportTotal
                updateLiveDataRegistration(0, itemReportTotal)
                itemReportTotalValue = if (itemReportTotal != null) itemReportTotal.value else null
            }
            if (dirtyFlags and 0x64 != 0L) {
                if (viewModel != null) {
                    // An absent preference reads as true, so the box starts unchecked. With no
                    // item the flag stays false and the box is shown checked.
                    itemTrialReportInspector1 = viewModel.preferences.prefs.getBoolean(AppState.AppStateKey.SHOULD_SHOW_TRIAL_END_REMINDER, true)
                }
                // the box is checked while the trial end reminder is switched off
                itemTrialReportInspector = !itemTrialReportInspector1
            }
        }
        if (dirtyFlags and 0x48 != 0L) {
            // With no status the listener is null and the first button loses its click handler;
            // otherwise the cached listener is reused with the new presenter.
            bindingListenerStatus = if (status != null) {
                val listener = closeClickListener ?: CloseClickListener()
                closeClickListener = listener
                listener.presenter = status
                listener
            } else null
            firstButton.setOnClickListener(bindingListenerStatus)
        }
        if (dirtyFlags and 0x64 != 0L) {
            CompoundButtonBindingAdapter.setChecked(checkBox, itemTrialReportInspector)
        }
        if (dirtyFlags and 0x40 != 0L) {
            // Runs only on a full rebind, since these listeners never change after init.
            CompoundButtonBindingAdapter.setListeners(checkBox, null, this.checkedListener)
            secondButton.setOnClickListener(this.dismissListener)
            thirdButton.setOnClickListener(showDialogListener)
        }
        if (dirtyFlags and 0x46 != 0L) {
            TextViewBindingAdapter.setText(subtitleText, itemReportSummaryValue)
        }
        if (dirtyFlags and 0x45 != 0L) {
            TextViewBindingAdapter.setText(footerText, itemReportTotalValue)
        }
    }

    /**
     * Receives clicks from the two BindingActionListener instances by id. Both cases do nothing
     * while no option is set.
     */
    override fun handleClick(id: Int, view: View?) {
        when (id) {
              1 -> {

                val option = option
                if (option != null) {
                    // Requires option.dialog and its fragmentManager to be set; the non-null
                    // assertions throw otherwise.
                    TrialEndReportDialog().show(option.dialog!!.fragmentManager!!, "")
                }
            }
              2 -> {
                val trialEndReportOption = option
                if (trialEndReportOption != null) {
                    // The close delegate runs before the dialog is dismissed.
                    trialEndReportOption.onCloseDelegate.invoke()
                    trialEndReportOption.dialog?.dismiss()
                }
            }
        }
    }

    /**
     * executeBindings sets presenter before it attaches the listener, so onClick never sees an
     * uninitialized presenter.
     */
    class CloseClickListener : View.OnClickListener {
        lateinit var presenter: MessageAppDialog

        override fun onClick(view: View) {
            presenter.activity?.finish()
        }

    }

    companion object {
        /**
         * Maps the ids of views without binding expressions to slots 7 to 21, so mapBindings
         * stores them as well.
         */
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.card_sub_checkbox, 7)
            sViewsWithIds.put(R.id.trial_report_info_header, 8)
            sViewsWithIds.put(R.id.text_sub_my_now, 9)
            sViewsWithIds.put(R.id.footer, 10)
            sViewsWithIds.put(R.id.cancel_holder, 11)
            sViewsWithIds.put(R.id.cancel_button_eh, 12)
            sViewsWithIds.put(R.id.cancel_date_text, 13)
            sViewsWithIds.put(R.id.text_sub_info, 14)
            sViewsWithIds.put(R.id.text_sub_sel_wallet_inner, 15)
            sViewsWithIds.put(R.id.text_sub_1, 16)
            sViewsWithIds.put(R.id.text_sub_2, 17)
            sViewsWithIds.put(R.id.text_sub_3, 18)
            sViewsWithIds.put(R.id.text_sub_4, 19)
            sViewsWithIds.put(R.id.apply_button, 20)
            sViewsWithIds.put(R.id.report_card_install_header, 21)
        }
    }

    /**
     * Clears the binding tags the layout carries on bound views and tags the root with this
     * binding. The listeners are created before invalidateAll because the full rebind attaches
     * them.
     */
    init {
        firstButton.setTag(null)
        (bindings[0] as ScrollView).setTag(null)
        checkBox.setTag(null)
        secondButton.setTag(null)
        subtitleText.setTag(null)
        thirdButton.setTag(null)
        footerText.setTag(null)
        this.setRootTag(root)
        // listeners
        showDialogListener = BindingActionListener(this, 1)
        dismissListener = BindingActionListener(this, 2)
        invalidateAll()
    }
}
