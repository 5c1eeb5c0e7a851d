/*
 * Binds an app-info screen: the activity variable supplies the click handlers of the two buttons,
 * and the view-model variable supplies the version text and the time of the last background
 * success. Each setter sets a bit in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views whose bits are set. Bit
 * 0x1 is the activity, 0x2 the view model, and 0x4 stands for everything; only invalidateAll sets
 * 0x4.
 */
package app.binding

import databinding.IncludedLayoutBinding
import android.widget.LinearLayout
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import app.inject.AppConfigHolder
import app.viewmodel.AppStatusHolder
import com.melrovik.tobilaphone.mobile.android.AppConfig
import com.melrovik.tobilaphone.mobile.android.activity.AppInfoActivity
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppInfoBinding2(
        _bindingComponent: DataBindingComponent?, _root: View,
        titleView: TextView, subtitleView: TextView, firstButton: Button, secondButton: Button,
        valueView: TextView
) : AppInfoBinding(_bindingComponent, _root, titleView, subtitleView, firstButton, secondButton, valueView) {

    /** Finds the views of the inflated layout and binds them, as DataBindingUtil asks. */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds))

    /**
     * Unpacks the mapped views by slot: 7 is the title, 1 the subtitle, 2 the value text, 3 and 4
     * the buttons, 0 the root layout and 5 an included layout. The ids in sViewsWithIds land at
     * slots 6 and 7. Clearing the tags that mapBindings used to locate the views happens before
     * invalidateAll queues the first full pass.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : this(bindingComponent, root, bindings[7] as TextView, bindings[1] as TextView, bindings[4] as Button, bindings[3] as Button, bindings[2] as TextView) {
        subtitleView.setTag(null)
        valueView.setTag(null)
        secondButton.setTag(null)
        firstButton.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        // Slot 5 holds an included layout's root, which is bound on its own when present; that
        // binding is not kept in a field.
        val included = bindings[5]
        if (included != null) {
            IncludedLayoutBinding.bind(included as View)
        }
        setRootTag(root)
        invalidateAll()
    }
    
    /**
     * A cached listener reused across passes; executeBindings creates it on first need and then
     * only repoints it at the current activity.
     */
    var mOpenLicenseActivityShowOpenSourceLicense: AppInfoBinding2.OpenLicenseClickListener? = null
    
    var mSerialNumberActivityShowSerialNumber: AppInfoBinding2.SerialNumberClickListener? = null
    
    /**
     * Pending-change bits, read and written only inside synchronized(this).
     */
    var mDirtyFlags: Long = 0
    
    /**
     * Stores the activity, sets bit 0x1, notifies observers of variable id 1 and schedules a pass
     * of executeBindings.
     */
    override fun setActivity(activity: AppInfoActivity?) {
        this.mActivity = activity
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }
    
    /**
     * Sets bit 0x2 for the view model and notifies variable id 26.
     */
    override fun setViewModel(viewModel: AppStatusHolder?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }
    
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Copies and clears the pending bits in one locked step, so a setter that runs during this
        // pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val activity: AppInfoActivity? = mActivity
        val viewModel: AppStatusHolder? = mViewModel
        // Mask 0x5 is the activity bit plus the invalidate-all bit. For example, after setActivity
        // alone dirtyFlags is 0x1, so this value is nonzero while the view-model mask 0x6 below is
        // zero and both texts stay untouched.
        val activityDirtyFlags = 0x5L and dirtyFlags
        var text: String? = null
        var mActivityShowOpenSourceLicenseAppInfoActivity: AppInfoBinding2.OpenLicenseClickListener? = null
        var mActivityShowSerialNumberAppInfoActivity: AppInfoBinding2.SerialNumberClickListener? = null
        // The listeners are filled in only for a non-null activity; with a null activity both
        // locals stay null and the buttons below lose their click listeners.
        if (activityDirtyFlags != 0L && activity != null) {
            mActivityShowOpenSourceLicenseAppInfoActivity = mOpenLicenseActivityShowOpenSourceLicense
            if (mActivityShowOpenSourceLicenseAppInfoActivity == null) {
                mActivityShowOpenSourceLicenseAppInfoActivity = AppInfoBinding2.OpenLicenseClickListener()
                mOpenLicenseActivityShowOpenSourceLicense = mActivityShowOpenSourceLicenseAppInfoActivity
            }
            mActivityShowOpenSourceLicenseAppInfoActivity.value = activity
            mActivityShowSerialNumberAppInfoActivity = mSerialNumberActivityShowSerialNumber
            if (mActivityShowSerialNumberAppInfoActivity == null) {
                mActivityShowSerialNumberAppInfoActivity = AppInfoBinding2.SerialNumberClickListener()
                mSerialNumberActivityShowSerialNumber = mActivityShowSerialNumberAppInfoActivity
            }
            mActivityShowSerialNumberAppInfoActivity.value = activity
        }
        // Mask 0x6 is the view-model bit plus invalidate-all.
        val viewModelDirtyFlags = dirtyFlags and 0x6L
        var lastSuccessDateText: String? = null
        if (viewModelDirtyFlags != 0L) {
            // With no view model or no app status, both texts stay null and the two views are
            // cleared.
            val viewModelAppStatus: ConfigStore? = viewModel?.appStatus
            if (viewModelAppStatus != null) {
                val applicationConfig: AppConfig = AppConfigHolder.config
                text = applicationConfig.versionName
                val key = ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE
                // A stored 0 means no success has been recorded and is shown as a dash; any other
                // value is treated as epoch milliseconds.
                val lastSuccessDate = viewModelAppStatus.prefs.getLong(key, 0L)
                lastSuccessDateText = if (lastSuccessDate == 0L) {
                    "-"
                } else {
                    // Formats in the device's default time zone as year/month/day hour:minute with
                    // zero-padded fields, 16 characters in all.
                    SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN).format(Date(lastSuccessDate))
                }
            }
        }
        if (viewModelDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(subtitleView, text)
            TextViewBindingAdapter.setText(valueView, lastSuccessDateText)
        }
        if (activityDirtyFlags != 0L) {
            firstButton.setOnClickListener(mActivityShowOpenSourceLicenseAppInfoActivity)
            secondButton.setOnClickListener(mActivityShowSerialNumberAppInfoActivity)
        }
    }
    
    /**
     * True while any bit still waits for executeBindings.
     */
    override fun hasPendingBindings() = synchronized(this) { mDirtyFlags != 0L }
    
    /**
     * Replaces the bits rather than ORing them: 0x4 is in both masks of executeBindings, so this
     * bit alone redraws every view.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }
    
    /**
     * No observable fields are registered, so no field change ever asks for a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int) = false
    
    /**
     * Routes a variable id to its setter and returns false for ids other than 1 and 26. The
     * as-casts accept null but throw ClassCastException for an object of another type.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            1 -> setActivity(variable as AppInfoActivity?)
            26 -> setViewModel(variable as AppStatusHolder?)
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }
    
    /**
     * Forwards clicks on the first button to showOpenSourceLicense of the activity in value.
     * executeBindings sets value to a non-null activity before attaching the listener, and a later
     * null activity detaches the listener instead of clearing value.
     */
    class OpenLicenseClickListener : View.OnClickListener {
        var value: AppInfoActivity? = null
        
        override fun onClick(arg0: View) {
            this.value!!.showOpenSourceLicense(arg0)
        }
    }
    
    /**
     * Follows the same pattern as the listener above, for showSerialNumber on the second button.
     */
    class SerialNumberClickListener : View.OnClickListener {
        var value: AppInfoActivity? = null
        
        override fun onClick(arg0: View) {
            this.value!!.showSerialNumber(arg0)
        }
    }
    
    companion object {
        
        /**
         * Maps resource ids of views that are found by id to their slots in the array that
         * mapBindings returns.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray()
        
        init {
            sViewsWithIds.put(2131231388, 6)
            sViewsWithIds.put(2131230846, 7)
        }
    }
}
