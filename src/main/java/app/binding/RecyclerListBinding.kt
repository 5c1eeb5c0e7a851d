/*
 * Binds a list screen whose RecyclerView shows messages from the view model's foundNumbers
 * LiveData. setViewModel sets bit 0x4, a LiveData change sets 0x1 through onFieldChange, and
 * invalidateAll sets 0x8. executeBindings reacts to any of these bits by re-observing the LiveData
 * and replacing the adapter's whole data set. Each message becomes a JunkSmsItem with a single
 * JunkSmsItem2 sub-item.
 */
package app.binding

import android.widget.FrameLayout
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.ui.ConfirmDialogFunction
import app.ui.JunkSmsFragment
import app.viewmodel.FoundListViewModel
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsItem
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsItem2
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import eu.davidea.flexibleadapter.FlexibleAdapter

class RecyclerListBinding(
        _bindingComponent: DataBindingComponent?, _root: View, titleView: TextView,
        recyclerView: RecyclerView, emptyView: TextView
) : RecyclerBinding(_bindingComponent, _root, titleView, recyclerView, emptyView) {

    /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds))

    /**
     * Slots: 1 recycler, 2 title, 3 empty text and 0 root FrameLayout; the title and empty views
     * are found through sViewsWithIds.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : this(bindingComponent, root, bindings[2] as TextView, bindings[1] as RecyclerView, bindings[3] as TextView) {
        recyclerView.setTag(null)
        (bindings[0] as FrameLayout).setTag(null)
        setRootTag(root)
        invalidateAll()
    }
    
    /**
     * Pending-change bits, read and written only inside synchronized(this).
     */
    var mDirtyFlags: Long = 0
    
    override fun setViewModel(viewModel: FoundListViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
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
        val viewModel: FoundListViewModel? = mViewModel
        // Mask 0xd is 0x1 for a LiveData change, 0x4 for the view model and 0x8 for a full rebind.
        val foundNumbersDirtyFlags = dirtyFlags and 0xdL
        var flexibleAdapter: FlexibleAdapter<JunkSmsItem>? = null
        val foundList: List<SmsMessage2>?
        if (foundNumbersDirtyFlags != 0L) {
            val viewModelFoundNumbers = viewModel?.foundNumbers
            // Observes the LiveData under local field 0, replacing any earlier one; a binding
            // observes LiveData only once a lifecycle owner is set on it. A null view model drops
            // the observation and leaves the list null.
            updateLiveDataRegistration(0, viewModelFoundNumbers)
            foundList = viewModelFoundNumbers?.value
        } else {
            foundList = null
        }
        if (foundNumbersDirtyFlags != 0L) {
            val recyclerView: RecyclerView = this.recyclerView
            val androidRecyclerViewAdapter = recyclerView.adapter
            // Nothing is rebuilt unless the RecyclerView already holds a FlexibleAdapter; this
            // binding never installs one.
            if (androidRecyclerViewAdapter is FlexibleAdapter<*>) {
                @Suppress("UNCHECKED_CAST")
                flexibleAdapter = androidRecyclerViewAdapter as FlexibleAdapter<JunkSmsItem>
            }
            // A null list leaves the adapter's current items in place.
            if (flexibleAdapter != null && foundList != null) {
                val array = ArrayList<JunkSmsItem>()
                // Each pass builds new item objects. For two messages the items get the ids id:0
                // and id:1, and each gets one sub-item whose id is id: followed by that item's
                // itemId2.
                foundList.forEachIndexed { index, found ->
                    val junkSmsItem = JunkSmsItem(found, "id:$index")
                    val subItemId = "id:" + junkSmsItem.itemId2
                    val count = found.index
                    val number = found.toNumber()
                    // Every sub-item gets its own ConfirmDialogFunction over the same
                    // RecyclerView.
                    val junkMessage = ConfirmDialogFunction(recyclerView)
                    val junkSmsItem2 = JunkSmsItem2(subItemId)
                    junkSmsItem2.count = count
                    junkSmsItem2.number = number
                    junkSmsItem2.junkMessage = junkMessage
                    // Sub-items can be neither dragged nor swiped.
                    junkSmsItem2.isDraggable = false
                    junkSmsItem2.isSwipeable = false
                    junkSmsItem.subItems.add(junkSmsItem2)
                    array.add(junkSmsItem)
                }
                // Replaces the adapter's entire data set with the newly built list.
                flexibleAdapter.updateDataSet(array)
            }
        }
    }
    
    override fun hasPendingBindings() = synchronized(this) { mDirtyFlags != 0L }
    
    /**
     * 0x8 is in the 0xd mask, so a full rebind re-reads the list.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        requestRebind()
    }
    
    /**
     * Local field 0 is the foundNumbers LiveData registered in executeBindings; returning true
     * requests a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int) = when (localFieldId) {
        0 -> onChangeViewModelFoundNumbers(`object` as MutableLiveData<*>, fieldId)
        else -> false
    }
    
    private fun onChangeViewModelFoundNumbers(viewModelFoundNumbers: MutableLiveData<*>, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    
    /**
     * Accepts ids 8 and 26 and returns false for any other id. The as-casts accept null but throw
     * ClassCastException for an object of another type.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            8 -> variable as JunkSmsFragment?
            26 -> setViewModel(variable as FoundListViewModel?)
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }
    
    companion object {
        
        /**
         * Maps view ids to slots 2 and 3 of the mapBindings array.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray()
        
        init {
            sViewsWithIds.put(2131231085, 2)
            sViewsWithIds.put(2131231222, 3)
        }
    }
}
