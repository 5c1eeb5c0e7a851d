/*
 * Binds an SMS detail screen whose inputs are an activity and a view model. The setters set bits
 * in mDirtyFlags and request a rebind. executeBindings clears those bits and, for each group of
 * bits, does three jobs: it wires three buttons to click listeners that forward to the activity,
 * fills a header from the view model's formatter, and feeds the view model's LiveData history list
 * into the RecyclerView adapter. The LiveData is observed under local id 0, so its updates return
 * through onFieldChange as bit 1.
 */
package app.binding

import databinding.IncludedLayoutBinding
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.melrovik.tobilaphone.mobile.android.SingleClickableButton
import com.melrovik.tobilaphone.mobile.android.activity.SmsDetailActivity
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import app.viewmodel.CallHistoryHolder
import app.ui4.PhoneNumberListAdapter

class FragmentSmsDetailBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : SmsDetailBinding(
    component,
    view,
    os[5] as SingleClickableButton,
    os[4] as SingleClickableButton,
    os[3] as SingleClickableButton,
    os[7] as RecyclerView,
    os[1] as TextView
) {

    /**
     * These three listener objects are kept across passes, and each pass with bit 2 or 8 set
     * points them at the current activity.
     */
    var nuisanceListListener: NuisanceListClickListener? = null
    var deleteListListener: DeleteListClickListener? = null
    var registerInfoListener: RegisterInfoClickListener? = null

    /**
     * Bits: 1 is the history LiveData, 2 the activity, 4 the view model and 8 a full refresh.
     */
    var mDirtyFlags: Long = -1L

    val headerView: View
    val footerView: View

    /**
     * There are 15 slots. Binding tags fill most of them, and idToIndex places views with the
     * listed ids into slots 9 to 14.
     */
    constructor(view: View, component: DataBindingComponent?) : this(component, view, ViewDataBinding.mapBindings(component, view, 15, null, idToIndex))

    init {
        this.firstButton.tag = null
        this.secondButton.tag = null
        this.thirdButton.tag = null
        // Slot 8 holds the root of an included layout, which is bound with its own binding class
        // when present.
        val included = os[8]
        if (included != null) {
            IncludedLayoutBinding.bind(included as View)
        }
        (os[0] as LinearLayout).tag = null
        headerView = os[2] as View
        headerView.tag = null
        footerView = os[6] as View
        footerView.tag = null
        this.recyclerView.tag = null
        this.headerText.tag = null
        this.setRootTag(view)
        invalidateAll()
    }

    override fun setActivity(i: SmsDetailActivity?) {
        this.mActivity = i
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    override fun setViewModel(j: CallHistoryHolder?) {
        this.mViewModel = j
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val i = this.mActivity
        val j = this.mViewModel
        val listener: NuisanceListClickListener?
        val listener2: DeleteListClickListener?
        val listener3: RegisterInfoClickListener?
        if (dirtyFlags and 10L != 0L && i != null) {
            // Each listener is created on first use and then reused, and is only reached with a
            // non-null activity.
            listener = this.nuisanceListListener ?: NuisanceListClickListener().apply { this@FragmentSmsDetailBinding.nuisanceListListener = this }
            listener.also { it.activity = i }

            listener2 = this.deleteListListener ?: DeleteListClickListener().apply { this@FragmentSmsDetailBinding.deleteListListener = this }
            listener2.also { it.activity = i }

            listener3 = this.registerInfoListener ?: RegisterInfoClickListener().apply { this@FragmentSmsDetailBinding.registerInfoListener = this }
            listener3.also { it.activity = i }
        } else {
            // Without an activity all three stay null, so the click listeners on the buttons are
            // cleared below.
            listener3 = null
            listener2 = null
            listener = null
        }
        var i1 = 0
        val s: String?
        val i2: Int
        val value: List<*>?
        if (dirtyFlags and 13L != 0L) {
            // Bits 4 and 8 redo the header: its text comes from the formatter, its background from
            // a resource color, and the footer is hidden.
            if (dirtyFlags and 12L != 0L) {
                val selected = j?.formatter
                if (dirtyFlags and 12L != 0L) {
                    dirtyFlags = dirtyFlags or 80L
                }
                // This is null when the view model or its formatter is null, which clears
                // headerText.
                s = selected?.toDisplayFormat()
                i1 = getColorFromResource(this.headerView, 2131034138)
                i2 = View.GONE
            } else {
                i1 = 0
                i2 = 0
                s = null
            }
            val liveVal = j?.historyList
            // Registers the history LiveData under local id 0, replacing any earlier registration.
            this.updateLiveDataRegistration(0, liveVal)
            value = liveVal?.value as List<*>?
        } else {
            i2 = 0
            s = null
            value = null
        }
        if (dirtyFlags and 8L != 0L) {
            // The top drawables are fixed resources, so they are set only on a full refresh.
            TextViewBindingAdapter.setDrawableTop(firstButton, with(firstButton.context) { AppCompatResources.getDrawable(this, 2131165434) })
            TextViewBindingAdapter.setDrawableTop(secondButton, with(secondButton.context) { AppCompatResources.getDrawable(this, 2131165490) })
            TextViewBindingAdapter.setDrawableTop(thirdButton, with(thirdButton.context) { AppCompatResources.getDrawable(this, 2131165481) })
        }
        if (dirtyFlags and 10L != 0L) {
            // The first button opens the delete list, the second the nuisance list and the third
            // registration info. A null listener removes click handling.
            firstButton.setOnClickListener(listener2)
            secondButton.setOnClickListener(listener)
            thirdButton.setOnClickListener(listener3)
        }
        if ((dirtyFlags and 12L) != 0L) {
            ViewBindingAdapter.setBackground(headerView, Converters.convertColorToDrawable(i1))
            footerView.visibility = i2
            TextViewBindingAdapter.setText(headerText, s)
        }
        if ((dirtyFlags and 13L) != 0L) {
            // Because of the as? cast, a missing adapter, an adapter of another type or a null
            // list value leaves the rows as they are.
            val adapter = recyclerView.adapter as? PhoneNumberListAdapter
            if (adapter != null && value != null) {
                @Suppress("UNCHECKED_CAST")
                adapter.items = value as List<SmsMessage2>
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun hasPendingBindings() = synchronized(this) {
        mDirtyFlags != 0L
    }

    /**
     * Overwrites the flags with the full-refresh bit, then requests the rebind after the lock is
     * released.
     */
    override fun invalidateAll() = synchronized(this) {
        mDirtyFlags = 8L
        Unit
    }.also {
        requestRebind()
    }

    /**
     * Only a change to the LiveData at local id 0 sets bit 1 and returns true.
     */
    override fun onFieldChange(i: Int, o: Any?, i2: Int) =
        i.takeIf { it == 0 }?.run {
            o as MutableLiveData<*>
            if (i2 == 0) {
                synchronized(this@FragmentSmsDetailBinding) {
                    mDirtyFlags = mDirtyFlags or 1L
                }
                true
            } else false
        } ?: false

    /**
     * Variable ids 1 and 26 map to the setters, and any other id returns false.
     */
    override fun setVariable(i: Int, o: Any?) = when (i) {
        1 -> {
            setActivity(o as SmsDetailActivity?)
            true
        }
        26 -> {
            setViewModel(o as CallHistoryHolder?)
            true
        }
        else -> false
    }

    /**
     * onClick calls the activity last set on the listener. executeBindings sets that activity
     * before attaching the listener, so a button only holds a listener that has one.
     */
    class NuisanceListClickListener: View.OnClickListener {
        var activity: SmsDetailActivity? = null

        override fun onClick(view: View) = activity!!.onClickNuisanceList(view)
    }

    class DeleteListClickListener: View.OnClickListener {
        var activity: SmsDetailActivity? = null

        override fun onClick(view: View) = activity!!.onClickDeleteList(view)
    }

    class RegisterInfoClickListener: View.OnClickListener {
        var activity: SmsDetailActivity? = null

        override fun onClick(view: View) = activity!!.onClickRegisterInfo(view)
    }

    companion object {
        /**
         * Maps the listed view ids to their slots in the array that mapBindings returns.
         */
        val idToIndex = SparseIntArray().apply {
            put(2131231571, 9)
            put(2131231460, 10)
            put(2131231396, 11)
            put(2131231138, 12)
            put(2131231139, 13)
            put(2131231140, 14)
        }
    }
}
