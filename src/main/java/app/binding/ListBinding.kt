/*
 * Binds a layout holding one RecyclerView and an included empty view to an observable list of
 * items. The secondary constructor maps the inflated views into a three-slot array, checks the
 * included view, then calls invalidateAll so that a first bind is queued. setItems and later list
 * mutations set bits in mDirtyFlags and request a rebind. executeBindings then reads and clears
 * those bits and hands the list to the RecyclerView's adapter when that adapter is a
 * FlexibleAdapter.
 */
package app.binding

import androidx.viewbinding.ViewBindings
import android.widget.TextView
import android.widget.RelativeLayout
import android.widget.FrameLayout
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class ListBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    listView: RecyclerView
) : FragmentCallHistoriesBinding(bindingComponent, root, listView) {

    /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null))

    /**
     * Slot 0 holds the root FrameLayout, slot 1 the RecyclerView passed up to the primary
     * constructor, and slot 2 the included view, which may be null. The tags used to locate views
     * during mapping are cleared once the array is built.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : this(bindingComponent, root, bindings[1] as RecyclerView) {
        (bindings[0] as FrameLayout).setTag(null)
        recyclerView.setTag(null)
        val included = bindings[2]
        // the included empty view must hold its text view, under a RelativeLayout root
        if (included != null) {
            val includedView = included as View
            // A missing child throws NullPointerException naming the expected resource, so a
            // broken layout fails when the binding is constructed rather than later when it is
            // bound.
            if (ViewBindings.findChildViewById<TextView>(includedView, 2131231086) == null) {
                throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(2131231086))
            }
            // The cast throws ClassCastException if the included root is not a RelativeLayout. Its
            // result is not kept.
            includedView as RelativeLayout
        }
        // Stores this binding on the root view before the first bind is queued, so the binding can
        // be found again from the view.
        setRootTag(root)
        invalidateAll()
    }
    /**
     * Bit 0x1 marks a new or mutated items list and bit 0x2 a full invalidation. Zero means
     * nothing is pending. Every read and write takes the instance lock, because setters, list
     * callbacks and executeBindings all touch it.
     */
    @JvmField
    var mDirtyFlags: Long = 0

    /**
     * Replaces any pending bits with 0x2. The 0x3 mask in executeBindings treats this the same as
     * an items change.
     */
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
     * Only variable ID 17 belongs to this layout. Any other ID returns false, so the caller knows
     * the value was not taken. A value of another type throws ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        var variableSet = true
        when (variableId) {
                    17 -> {
                        setItems(variable as ObservableArrayList<*>?)
            }
            else -> {
                variableSet = false
            }
        }
            return variableSet
    }

    /**
     * Registering the list as local field 0 comes first, so that later adds or removes reach
     * onFieldChange; passing null drops the old registration. Then bit 0x1 is set and a rebind is
     * requested.
     */
    override fun setItems(items: ObservableArrayList<*>?) {
        updateRegistration(0, items)
        this.mItems = items
        synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
                    0 -> {
                        return onChangeItems(`object` as ObservableArrayList<*>?,
                                fieldId
                        )
            }
        }
        return false
    }

    /**
     * Field ID 0 is what a change in the registered list reports. It sets 0x1 and returns true, so
     * a rebind follows. Any other field ID is ignored.
     */
    private fun onChangeItems(items: ObservableArrayList<*>?, fieldId: Int): Boolean {
        when (fieldId) {
                    0 -> {
                        synchronized(this) {
                                    mDirtyFlags = mDirtyFlags or 0x1L
                                }
                        return true
                    }
        }
        return false
    }

    /**
     * The bits are copied and cleared under the lock, so a change that arrives mid-pass sets fresh
     * bits for the next pass instead of being lost.
     */
    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val items = items

        // Runs after setItems (0x1), after invalidateAll (0x2), or after both (0x3).
        if ((dirtyFlags and 0x3L) != 0L) {
            val recyclerView = this.recyclerView
            val javaLangObjectRecyclerViewGetAdapter = recyclerView.getAdapter()
            val flexibleAdapter = javaLangObjectRecyclerViewGetAdapter as? FlexibleAdapter<*>
            // Only a FlexibleAdapter receives the new items
            if (flexibleAdapter != null && items != null) {
                // The element cast is unchecked, so an element that is not IFlexible fails only
                // when the adapter uses it. With null items, or with no FlexibleAdapter, the
                // adapter keeps its current data.
                @Suppress("UNCHECKED_CAST")
                (flexibleAdapter as FlexibleAdapter<IFlexible<*>>).updateDataSet(items as List<IFlexible<*>>)
            }
        }
    }
}
