/*
 * Binds a dialog layout to an EndTodayDialog action and drives an included
 * fragment_trial_reminder_report binding held as headerInclude. setAction and header change
 * callbacks set bits in mDirtyFlags, and executeBindings consumes them. On each action change it
 * attaches a tutorial-start listener to cancelButton and a close-and-dismiss listener to
 * confirmButton, then always flushes the header. Invalidation, pending checks and the lifecycle
 * owner are all passed on to headerInclude, so the pair acts as one binding.
 */
package app.binding

import android.widget.ScrollView
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.activity.TutorialActivity
import app.dialog.EndTodayDialog

class TrialDialogBinding(bindingComponent: DataBindingComponent?, root: View
                         , cancelButton: Button, confirmButton: Button, headerInclude: SummaryBinding, rootLayout: ConstraintLayout
):
        SingleActionBinding(bindingComponent, root, cancelButton, confirmButton, headerInclude, rootLayout)
{

    /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds))

    /**
     * Slot 0 is the outer ScrollView, slot 4 the included header, and slots 5 to 8 the plain views
     * from sViewsWithIds. setContainedBinding lets the header report its changes here as local id
     * 0. The invalidateAll call in this body runs after the mDirtyFlags initializer has set the
     * flags to 0.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : this(bindingComponent, root, bindings[2] as Button, bindings[3] as Button, bindings[4] as SummaryBinding, bindings[1] as ConstraintLayout) {
        cancelButton.setTag(null)
        confirmButton.setTag(null)
        (bindings[0] as ScrollView).setTag(null)
        setContainedBinding(headerInclude)
        rootLayout.setTag(null)
        setRootTag(root)
        invalidateAll()
    }
    /**
     * Both listeners are cached and only get a new presenter when the action changes.
     */
    @JvmField
    var mStartTutorialClickListener: StartTutorialClickListener? = null
    @JvmField
    var mAction1DismissClickListener: DismissClickListener? = null
    /**
     * Bits: 0x1 header changed, 0x2 action set, 0x4 full rebind.
     */
    @JvmField
    var mDirtyFlags = 0L

    /**
     * Variable id 8; bit 0x2 makes the next executeBindings rebuild both button listeners.
     */
    override fun setAction(action: EndTodayDialog?) {
        this.mAction = action
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2.toLong()
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    override fun executeBindings() {
        var actionStartTutorialClickListener: StartTutorialClickListener? = null
        var action1DismissClickListener: DismissClickListener? = null
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val action = this.mAction
        // Mask 0x6 covers action and full rebind. With a null action both listeners stay null, so
        // both buttons lose their handlers. With an action, each cached listener gets it as
        // presenter before it is attached.
        if (dirtyFlags and 0x6L != 0L) {
            if (action != null) {
                actionStartTutorialClickListener = mStartTutorialClickListener
                if (actionStartTutorialClickListener == null) {
                    actionStartTutorialClickListener = StartTutorialClickListener()
                    mStartTutorialClickListener = actionStartTutorialClickListener
                }
                actionStartTutorialClickListener.presenter = action
                action1DismissClickListener = mAction1DismissClickListener
                if (action1DismissClickListener == null) {
                    action1DismissClickListener = DismissClickListener()
                    mAction1DismissClickListener = action1DismissClickListener
                }
                action1DismissClickListener.presenter = action
            }
        }
        if (dirtyFlags and 0x6 != 0L) {
            this.cancelButton.setOnClickListener(actionStartTutorialClickListener)
            this.confirmButton.setOnClickListener(action1DismissClickListener)
        }
        // Runs on every pass, so header changes flagged by 0x1 are flushed here even though no
        // mask tests that bit.
        ViewDataBinding.executeBindingsOn(headerInclude)
    }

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
            mDirtyFlags = 0x4L
        }
        // The header is invalidated too, since hasPendingBindings and executeBindings both cover
        // it.
        headerInclude.invalidateAll()
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeHeader(`object` as SummaryBinding?, fieldId)
            else -> false
        }
    }

    /**
     * Only fieldId 0, a whole change of the header, sets a bit; other ids return false.
     */
    private fun onChangeHeader(HeaderEndTodayDialog: SummaryBinding?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // Keeps the header's LiveData observers on the same lifecycle as this binding.
        headerInclude.setLifecycleOwner(lifecycleOwner)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return if (8 == variableId) {
            setAction(variable as EndTodayDialog?)
            true
        } else {
            false
        }
    }

    /**
     * onClose runs before dismiss.
     */
    class DismissClickListener : View.OnClickListener {
        lateinit var presenter: EndTodayDialog

        override fun onClick(view: View) {
            val dialog = presenter;
            dialog.onClose();
            dialog.dismiss()
        }
    }

    /**
     * Starts TutorialActivity from the dialog's context, passing false as the second argument of
     * createIntent.
     */
    class StartTutorialClickListener : View.OnClickListener {
        lateinit var presenter: EndTodayDialog
        override fun onClick(view: View) {
            presenter.startActivity(TutorialActivity.createIntent(presenter.requireContext(), false))
        }
    }

    companion object {
        /**
         * Nine slots, matching the mapBindings call; slot 1, the root layout, holds the include
         * that fills slot 4.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(9)
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sIncludes.setIncludes(1, arrayOf("fragment_trial_reminder_report"), intArrayOf(4),
                    intArrayOf(R.layout.fragment_trial_reminder_report))
            sViewsWithIds.put(R.id.fr_trial_reminder, 5)
            sViewsWithIds.put(R.id.trial_report_info_header, 6)
            sViewsWithIds.put(R.id.text_report_install_title, 7)
            sViewsWithIds.put(R.id.report_card_install_header, 8)
        }
    }
}
