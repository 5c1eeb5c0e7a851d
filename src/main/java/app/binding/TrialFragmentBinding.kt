/*
 * Binds a layout with two buttons and an included summary layout to an AfterEndDialog, so that one
 * button opens the tutorial and the other finishes the host activity. setItem and invalidateAll
 * set dirty bits and request a rebind; executeBindings clears them, repoints two reusable click
 * listeners at the current item and always runs the included binding's pending work. Invalidation,
 * pending state and the lifecycle owner are passed on to the included SummaryBinding as well.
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
import app.dialog.AfterEndDialog
import com.melrovik.tobilaphone.mobile.android.activity.TutorialActivity

/**
 * Hands the typed views straight to ListItemBinding; the two-argument constructor builds them from
 * the inflated tree.
 */
class TrialFragmentBinding(bindingComponent:DataBindingComponent?, root:View, cancelButton:Button?, confirmButton:Button?, headerInclude:SummaryBinding?, rootLayout:ConstraintLayout?) : ListItemBinding(bindingComponent, root, cancelButton, confirmButton, headerInclude, rootLayout) {

    /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds))

    /**
     * Slot 0 is the ScrollView, 1 the root layout, 2 and 3 the buttons and 4 the included binding;
     * sIncludes is what makes slot 4 a SummaryBinding rather than a view.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : this(bindingComponent, root, bindings[2] as Button, bindings[3] as Button, bindings[4] as SummaryBinding, bindings[1] as ConstraintLayout) {
        cancelButton.setTag(null)
        confirmButton.setTag(null)
        (bindings[0] as ScrollView).setTag(null)
        // Registers the included binding so its changes arrive at onFieldChange with local id 0.
        setContainedBinding(headerInclude)
        rootLayout.setTag(null)
        setRootTag(root)
        invalidateAll()
    }

    var mTutorialListener:TutorialClickListener?=null

    var mFinishListener:FinishClickListener?=null

    /**
     * Bit 1 marks a change in the included binding, bit 2 a new item and bit 4 a full rebind.
     */
    var mDirtyFlags:Long=0

    /**
     * Also invalidates the included binding, so the two rebind together.
     */
    override fun invalidateAll(){
        synchronized(this) {
            mDirtyFlags = 4L
        }
        headerInclude.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings():Boolean{
        synchronized(this) {
            if(mDirtyFlags != 0L) {
                return true
            }
        }
        // Pending work in the included binding counts as pending here too.
        if(headerInclude.hasPendingBindings()) {
            return true
        }
        return false
    }


    override fun onFieldChange(localFieldId:Int, `object`:Any?, fieldId:Int):Boolean{
        when (localFieldId) {
            0 -> {
                return onChangeHeaderInclude(`object` as SummaryBinding?, fieldId)
            }
        }
        return false
    }
    /**
     * Sets only bit 1, which mask 6 in executeBindings ignores; the included binding's own pass
     * takes care of its views.
     */
    private fun onChangeHeaderInclude(headerInclude:SummaryBinding?, fieldId:Int):Boolean{
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
            }
            return true
        }
        return false
    }

    /**
     * Passes the owner on so the included binding observes the same lifecycle.
     */
    override fun setLifecycleOwner(lifecycleOwner:LifecycleOwner?){
        super.setLifecycleOwner(lifecycleOwner)

        headerInclude.setLifecycleOwner(lifecycleOwner)
    }

    override fun executeBindings(){
        var mainOwner:TutorialClickListener?
        var alert:FinishClickListener?
        var mDirtyFlags:Long
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val item=this.mItem

        // Mask 6 covers a new item and a full rebind; with a null item both buttons get null
        // listeners.
        if((mDirtyFlags and 6L)!=0L&&item!=null){
            mainOwner= this.mTutorialListener

            if(mainOwner==null){
                mainOwner=TutorialClickListener()
                this.mTutorialListener=mainOwner

            }

            // The listeners are created once and then only repointed at the current item.
            mainOwner.owner=item
            alert= this.mFinishListener

            if(alert==null){
                alert=FinishClickListener()
                this.mFinishListener=alert

            }

            alert.owner=item

        }else{
            mainOwner=null
            alert=null
        }
        if((mDirtyFlags and 6L)!=0L){
            this.cancelButton.setOnClickListener(mainOwner)
            this.confirmButton.setOnClickListener(alert)

        }
        // Runs the included binding's pending work on every pass, whatever bits were set here.
        ViewDataBinding.executeBindingsOn(this.headerInclude)
    }

    override fun setItem(item:AfterEndDialog?){
        this.mItem=item
        synchronized(this) {
            this@TrialFragmentBinding.mDirtyFlags =  mDirtyFlags or 2L
        }
        // Id 8 is the same id setVariable maps to the item.
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    override fun setVariable(variableId:Int, variable:Any?):Boolean{
        val variableSet:Boolean
        if (8 == variableId) {
            this.setItem(variable as AfterEndDialog?)
            variableSet=true
        }else{
            variableSet=false
        }
        return variableSet
    }

    companion object{
        private val sIncludes=ViewDataBinding.IncludedLayouts(9)

        val sViewsWithIds:SparseIntArray

        init{
            // The layout at slot 1 includes fragment_trial_reminder_report, whose binding goes
            // into slot 4.
            sIncludes.setIncludes(1, arrayOf("fragment_trial_reminder_report"), intArrayOf(4), intArrayOf(2131427410))
            sViewsWithIds=SparseIntArray()

            sViewsWithIds.put(2131231015, 5)
            sViewsWithIds.put(2131231055, 6)
            sViewsWithIds.put(2131231050, 7)
            sViewsWithIds.put(2131231051, 8)
        }
    }
    /**
     * Attached to cancelButton; starts TutorialActivity from the fragment's context with false,
     * and a click while owner is null throws NullPointerException.
     */
    class TutorialClickListener:View.OnClickListener {
        var owner:AfterEndDialog?=null

        override fun onClick(v:View){
            val fragment=owner!!

            fragment.startActivity(TutorialActivity.createIntent(fragment.requireContext(), false))

        }

    }

    /**
     * Attached to confirmButton; it finishes the activity only while the fragment is attached to
     * one.
     */
    class FinishClickListener:View.OnClickListener {
        var owner:AfterEndDialog?=null

        override fun onClick(v:View){
            val activity=owner!!.activity
            if(activity!=null){

                activity.finish()
            }

        }

    }

}
