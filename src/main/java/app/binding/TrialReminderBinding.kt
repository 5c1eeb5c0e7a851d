/*
 * Binds the trial reminder layout to a TrialEndReportViewModel item and a DialogCloseHandler
 * option, and drives the included headerInclude binding. Observer callbacks and setters set bits
 * in mDirtyFlags, and executeBindings consumes them. It refreshes the checkbox from the
 * SHOULD_SHOW_TRIAL_END_REMINDER preference, and on a full rebind attaches the checkbox write-back
 * listener and two BindingActionListener click routes. handleClick then either logs an analytics
 * event and starts the tutorial, or runs the close delegate and dismisses the dialog.
 */
package app.binding

import app.analytics.AnalyticsEvent
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.lifecycle.LifecycleOwner
import app.callback.BindingActionListener
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.activity.TutorialActivity
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import app.dialog.DialogCloseHandler
import app.dialog.TrialEndReportViewModel

/**
 * Binds the trial reminder layout. Slot 0 is the outer ScrollView. Slots 1 to 5 go to the base
 * class, and slot 5 is the included headerInclude.
 */
class TrialReminderBinding private constructor(bindingComponent: DataBindingComponent?, root: View,
      bindings: Array<Any?>) : ActionFormBinding(bindingComponent, root, bindings[2] as Button,
      bindings[3] as AppCompatCheckBox, bindings[4] as Button, bindings[5] as SummaryBinding,
      bindings[1] as ConstraintLayout), BindingActionListener.ClickHandler {

    /**
     * Inflation entry point: mapBindings fills 10 slots, up to index 9, the highest used in
     * sViewsWithIds.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds))

    @JvmField
    val checkedListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val confirm = enabledCheck.isChecked
            val viewModel: TrialEndReportViewModel? = item
            if (viewModel != null) {
                viewModel.setReminderSuppressed(!confirm)
            }
        }
    }
    /**
     * Bits: 0x1 header changed, 0x2 item set or wholly changed, 0x4 option, 0x8 item property 24,
     * 0x10 full rebind. It starts at -1 so all work is pending until init calls invalidateAll.
     */
    @JvmField
    var mDirtyFlags = -1L
    /**
     * Click id 2, attached to confirmButton.
     */
    @JvmField
    val dismissListener: BindingActionListener
    /**
     * Click id 1, attached to cancelButton.
     */
    @JvmField
    val tutorialListener: BindingActionListener

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // Keeps the header's LiveData observers on this binding's lifecycle.
        headerInclude.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Bindings also count as pending while the included headerInclude has unflushed changes, because
     * executeBindings flushes the headerInclude too.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return if (headerInclude.hasPendingBindings()) {
            true
        } else false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x10 alone suffices because both masks tested in executeBindings include it.
            mDirtyFlags = 0x10.toLong()
        }
        headerInclude.invalidateAll()
        requestRebind()
    }

    /**
     * Local id 0 is the header, registered by setContainedBinding, and local id 1 is the item,
     * registered in setItem.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeHeader(`object` as SummaryBinding?, fieldId)
            1 -> onChangeItem(`object` as TrialEndReportViewModel?, fieldId)
            else -> false
        }
    }

    private fun onChangeHeader(HeaderTrialReport: SummaryBinding?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1.toLong()
            }
            return true
        }
        return false
    }

    /**
     * fieldId 0 marks the item as wholly changed (0x2), and fieldId 24 sets 0x8. Both bits fall in
     * mask 0x1a, so either one re-reads the preference for the checkbox.
     */
    private fun onChangeItem(TrialEndReportViewModel: TrialEndReportViewModel?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2.toLong()
            }
            return true
        }
        if (fieldId == 24) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8.toLong()
            }
            return true
        }
        return false
    }

    /**
     * Ids 3 and 26 select option and item; any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return when {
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
     * No mask in executeBindings includes 0x4, so this rebind changes no view; handleClick reads
     * option at click time.
     */
    override fun setOption(Option: DialogCloseHandler?) {
        mOption = Option
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4.toLong()
        }
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    override fun setItem(Item: TrialEndReportViewModel?) {
        // Registers the item under local id 1 before storing it, so its changes reach
        // onChangeItem.
        updateRegistration(1, Item)
        mItem = Item
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2.toLong()
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    /**
     * Takes and clears the dirty bits under the lock. Example: fieldId 24 sets 0x8, and 0x8 and
     * 0x1a is non-zero, so the box is set again; 0x10 is not set, so the listeners stay as they
     * are. With no item the preference is not read, the value stays false, and the box ends up
     * checked.
     */
    override fun executeBindings() {
        var itemReminderSuppressed = false
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var viewModel: TrialEndReportViewModel? = item
        if (dirtyFlags and 0x1a != 0L) {
            if (viewModel != null) {
                // An absent preference reads as true, which leaves the box unchecked.
                itemReminderSuppressed = viewModel.preferences.prefs.getBoolean(AppState.AppStateKey.SHOULD_SHOW_TRIAL_END_REMINDER, true)
            }

            // the box is checked while the trial end reminder is switched off
            itemReminderSuppressed = !itemReminderSuppressed
        }
        if (dirtyFlags and 0x10 != 0L) {
            cancelButton.setOnClickListener(tutorialListener)
            CompoundButtonBindingAdapter.setListeners(enabledCheck, null, this.checkedListener)
            confirmButton.setOnClickListener(dismissListener)
        }
        if (dirtyFlags and 0x1a != 0L) {
            CompoundButtonBindingAdapter.setChecked(enabledCheck, itemReminderSuppressed)
        }
        // Runs on every pass, so header changes (bit 0x1, tested by no mask) are flushed here.
        executeBindingsOn(headerInclude)
    }

    /**
     * Dispatches by the id each BindingActionListener was created with. Both cases do nothing
     * without an option.
     */
    override fun handleClick(id: Int, view: View?) {
        when (id) {
              1 -> {

                val option = option
                if (option != null) {
                    // The event is logged before the activity starts. option.dialog must be
                    // non-null, or the assertion throws.
                    AnalyticsEvent.Trial_To_Tour.log()
                    option.dialog!!.startActivity(TutorialActivity.createIntent(
                            option.dialog.requireContext(), false))
                }
            }
              2 -> {
                val trialReminderReportOption = option
                if (trialReminderReportOption != null) {
                    // The close delegate runs first, then the dialog is dismissed if present.
                    trialReminderReportOption.onCloseDelegate.invoke()
                    trialReminderReportOption.dialog?.dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * The include at index 1 (the root layout) inflates fragment_trial_reminder_report into
         * slot 5, the headerInclude.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(10)
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sIncludes.setIncludes(1, arrayOf("fragment_trial_reminder_report"), intArrayOf(5),
                    intArrayOf(R.layout.fragment_trial_reminder_report))
            // Plain views without binding expressions, stored in slots 6 to 9.
            sViewsWithIds.put(R.id.fr_trial_reminder, 6)
            sViewsWithIds.put(R.id.trial_report_info_header, 7)
            sViewsWithIds.put(R.id.text_report_install_title, 8)
            sViewsWithIds.put(R.id.report_card_install_header, 9)
        }
    }

    /**
     * Clears the views' binding tags and tags the root with this binding. The click listeners must
     * exist before invalidateAll because the full rebind attaches them.
     */
    init {
        cancelButton.setTag(null)
        (bindings[0] as ScrollView).setTag(null)
        enabledCheck.setTag(null)
        confirmButton.setTag(null)
        setContainedBinding(headerInclude)
        rootLayout.setTag(null)
        this.setRootTag(root)
        // listeners
        dismissListener = BindingActionListener(this, 2)
        tutorialListener = BindingActionListener(this, 1)
        invalidateAll()
    }
}
