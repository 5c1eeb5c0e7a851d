/*
 * Binds a nuisance-number list screen. setFragment and setViewModel mark bits in mDirtyFlags and
 * request a rebind, and executeBindings later reads and clears those bits so it updates only the
 * views tied to them. The view model supplies two things: a LiveData list that feeds both the
 * RecyclerView adapter and a count message, and a stored preference switch that decides whether
 * titleText is shown. Updates to that LiveData come back through onFieldChange as their own bit. A
 * tap on the add button goes through handleClick, which opens a dialog from the bound fragment.
 */
package app.binding

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melrovik.tobilaphone.mobile.android.fragment.NuisanceNumberListFragment
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.callback.BindingActionListener
import app.model.TransactionDetail
import app.viewmodel.BlockedNumberViewModel
import app.ui4.NuisanceNumberListAdapter
import app.dialogs.CallBlockDialogFragment

class FragmentNuisanceNumberListBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : NuisanceNumberListBinding(
    component,
    view,
    os[1] as TextView,
    os[0] as RelativeLayout,
    os[3] as RecyclerView,
    os[2] as TextView
), BindingActionListener.ClickHandler {

    /**
     * Bits: 1 is the list LiveData, 2 the fragment, 4 the view model and 8 a full refresh from
     * invalidateAll. The field starts with every bit set, and init's invalidateAll then replaces
     * that with 8.
     */
    var mDirtyFlags: Long = -1L

    val addNumberButton: FloatingActionButton
    val addNumberClickListener: BindingActionListener

    /**
     * The layout's five bound views land in slots 0 to 4 by their binding tags, with no id map and
     * no included layouts.
     */
    constructor(view: View, component: DataBindingComponent?) : this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null))

    init {
        // Binding tags are cleared once the views are collected, and setRootTag links this binding
        // to the root view.
        this.titleText.tag = null
        (os[0] as RelativeLayout).tag = null
        addNumberButton = os[4] as FloatingActionButton
        addNumberButton.tag = null
        this.numberList.tag = null
        this.emptyText.tag = null
        this.setRootTag(view)
        // The listener is created once with id 1 and forwards taps to handleClick.
        addNumberClickListener = BindingActionListener(this, 1)
        this.invalidateAll()
    }

    override fun setFragment(h: NuisanceNumberListFragment?) {
        this.mFragment = h
        synchronized(this) {
            // No view depends on bit 2, because handleClick reads fragment when the tap happens.
            mDirtyFlags = mDirtyFlags or 2
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    override fun setViewModel(i: BlockedNumberViewModel?) {
        mViewModel = i
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirty: Long
        // Flags are copied and cleared under the lock, so a change flagged during this pass sets a
        // fresh bit and gets its own rebind.
        synchronized(this) {
            dirty = mDirtyFlags
            mDirtyFlags = 0L
        }
        val j = viewModel
        var visibility = 0
        var list: List<*>? = null
        val text: String?
        if (dirty and 13L != 0L) {
            val flagVisibility: Int
            // The outer block runs for 13 (bits 1, 4 and 8), and this inner one only for 12 (bits
            // 4 and 8), because the switch is read from preferences and not observed.
            if (dirty and 12L != 0L) {
                val appDataStore = j?.store
                val flagEnabled = if (appDataStore != null) {
                    // The stored Long defaults to the unknown switch and is narrowed to Int.
                    // titleText is hidden only when the value decodes to enable, and a missing
                    // view model or store counts as not enabled.
                    ConfigStore.Switch.fromInt(
                        appDataStore.prefs.getLong(
                            ConfigStore.ConfigKey.CAN_END_CALL,
                            ConfigStore.Switch.unknown.integer.toLong()
                        ).toInt()
                    ) == ConfigStore.Switch.enable
                } else {
                    false
                }

                if (dirty and 12L != 0L) dirty = dirty or if (flagEnabled) 32L else 16L

                // titleText is hidden when the switch is enabled and shown otherwise.
                flagVisibility = if (flagEnabled) View.GONE else View.VISIBLE
            } else {
                // This branch is reached when only the LiveData bit is set, and titleText is left
                // alone here because its update needs bit 4 or 8.
                flagVisibility = 0
            }
            val numbers = j?.nuisanceNumbers
            // Registers the current LiveData under local id 0, replacing any earlier one, so its
            // updates reach onFieldChange.
            updateLiveDataRegistration(0, numbers)
            list = numbers?.value as List<*>?
            val size = list?.size ?: 0
            // The list size is the format argument: three entries format the string with 3, and a
            // null view model or value gives 0.
            text = emptyText.resources.getString(2131820821, size)
            visibility = flagVisibility
        } else {
            text = null
        }
        if (dirty and 12L != 0L) titleText.visibility = visibility
        // The listener never changes, so it is attached only on a full refresh.
        if (dirty and 8L != 0L) addNumberButton.setOnClickListener(addNumberClickListener)
        if (dirty and 13L != 0L) {
            // The adapter's items become the LiveData list itself and are fully redrawn. With no
            // adapter or no list the rows stay as they are, but the count text is still set.
            val adapter = numberList.adapter as NuisanceNumberListAdapter?
            if (adapter != null && list != null) {
                @Suppress("UNCHECKED_CAST")
                adapter.items = list as MutableList<TransactionDetail>
                adapter.notifyDataSetChanged()
            }
            TextViewBindingAdapter.setText(emptyText, text)
        }
    }

    override fun hasPendingBindings() = synchronized(this) {
        mDirtyFlags != 0L
    }

    override fun invalidateAll() = synchronized(this) {
        mDirtyFlags = 8
        Unit
    }.also {
        requestRebind()
    }

    /**
     * Only local id 0 with field id 0 sets bit 1 and returns true to ask for a rebind.
     */
    override fun onFieldChange(i: Int, o: Any?, i2: Int) =
        i.takeIf { it == 0 }?.run {
            o as MutableLiveData<*>
            if (i2 == 0) {
                synchronized(this@FragmentNuisanceNumberListBinding) {
                    mDirtyFlags = mDirtyFlags or 1
                }
                true
            } else false
        } ?: false

    override fun setVariable(i: Int, o: Any?) = when (i) {
        8 -> {
            setFragment(o as NuisanceNumberListFragment?)
            true
        }
        26 -> {
            setViewModel(o as BlockedNumberViewModel?)
            true
        }
        else -> false
    }

    /**
     * Any click id opens the dialog on the fragment's child fragment manager, and with no fragment
     * set the tap does nothing.
     */
    override fun handleClick(i: Int, view: View) = fragment?.let {
        CallBlockDialogFragment().show(it.childFragmentManager, "")
    } ?: Unit
}
