/*
 * Binds a menu screen's views to a LicenseFragment, which drives five click listeners, and to a
 * SettingsViewModel, whose three LiveData values fill two texts and set the visibility of the
 * notification view. Setters and LiveData callbacks OR bits into mDirtyFlags and request a rebind.
 * executeBindings copies and clears the bits and updates only the views whose inputs changed. Each
 * listener is created once, cached in its mCallback field and pointed at the current fragment on
 * each pass where the fragment bit or full invalidation is set. Text changes in mnu_about flow
 * back into the view model's statusText through an inverse listener, so that text is two-way.
 */
package app.binding

import android.content.Context
import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.SingleClickableButton
import com.melrovik.tobilaphone.mobile.android.SingleClickableLinearLayout
import com.melrovik.tobilaphone.mobile.android.activity.AuHistoriesActivity
import com.melrovik.tobilaphone.mobile.android.activity.NuisanceNumberListActivity
import com.melrovik.tobilaphone.mobile.android.activity.TPWebHelpActivity
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.dialogs.DescriptionGuideDialog
import app.dialogs.ReportNoticeDialog
import app.ui.LicenseCheckAction
import app.ui.LicenseDialogAction
import app.ui.LicenseFragment
import app.ui.PhoneTabsFragment
import app.viewmodel.SettingsViewModel

/**
 * Slots 0 to 8 of the mapped array are the tagged views, passed up to LicenseBinding or read in
 * init. Slots 9 to 29 come from sViewsWithIds.
 */
class MainMenuBinding private constructor(bindingComponent: DataBindingComponent?, root: View, os: Array<Any?>) : app.binding.LicenseBinding(bindingComponent, root, os[8] as TextView, os[4] as SingleClickableLinearLayout, os[7] as TextView, os[6] as SingleClickableButton, os[0] as ConstraintLayout, os[2] as ImageView) {
    /**
     * The five listener fields start null and are filled lazily by executeBindings. Once made, a
     * listener is reused, and only its fragment is replaced.
     */
    @JvmField
    var mCallback7: DenyListClickListener? = null
    @JvmField
    var mCallback6: MonthlyReportClickListener? = null
    @JvmField
    var mCallback8: TrialDateClickListener? = null
    @JvmField
    var mCallback5: HelpClickListener? = null
    @JvmField
    var mCallback4: HistoryClickListener? = null
    /**
     * Installed on mnu_about by executeBindings on a full invalidation. It writes the view's
     * current text into statusText. A null view model or a null statusText drops the change.
     */
    @JvmField
    val mnu_aboutandroidTextAttrChanged: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            // Inverse of statusModel.statusText
            val statusModelStatusText = TextViewBindingAdapter.getTextString(mnu_about)
            val statusModel = mViewModel
            if (statusModel != null) {
                val statusModelGetStatusText = statusModel.statusText
                if (statusModelGetStatusText != null) {
                    statusModelGetStatusText.value = statusModelStatusText
                }
            }
        }
    }
    /**
     * Bits: 0x1 statusText, 0x2 versionText, 0x4 hasNotifications, 0x8 fragment, 0x10 view model,
     * 0x20 full invalidation. The starting value of -1 is replaced by 0x20 when init calls
     * invalidateAll.
     */
    @JvmField
    var mDirtyFlags = -1L
    /**
     * These three rows are read from slots 1, 3 and 5 in init, because LicenseBinding's
     * constructor does not take them.
     */
    @JvmField
    val mnu_history: SingleClickableLinearLayout
    @JvmField
    val mnu_help: SingleClickableLinearLayout
    @JvmField
    val mnu_monthly: SingleClickableLinearLayout

    constructor(root: View, bindingComponent: DataBindingComponent?): this(bindingComponent, root, mapBindings(bindingComponent, root, 30, null, sViewsWithIds))
    /**
     * Clears each mapped view's tag, then calls invalidateAll, which queues the first full bind.
     * mnu_about and the other views not declared here come from LicenseBinding.
     */
    init {
        this.mnu_about.setTag(null)
        this.mnu_history= os[1] as SingleClickableLinearLayout
        this.mnu_history.setTag(null)
        this.mnu_help= os[3] as SingleClickableLinearLayout
        this.mnu_help.setTag(null)
        this.mnu_monthly= os[5] as SingleClickableLinearLayout
        this.mnu_monthly.setTag(null)
        this.mnu_nuisances.setTag(null)
        this.mnu_trial_date.setTag(null)
        this.notification.setTag(null)
        this.tab_settings.setTag(null)
        this.trial_date_container.setTag(null)
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Overwrites all pending bits with 0x20, which every mask in executeBindings includes. The
     * next pass therefore rebinds every view and also installs the text watcher, which no other
     * bit does.
     */
    override fun invalidateAll() {
        synchronized(this) {
                    mDirtyFlags = 0x20L
                }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
                    return mDirtyFlags != 0L
                    }
    }

    /**
     * Variable 8 takes the fragment and variable 26 the view model. Any other ID returns false. A
     * value of the wrong type throws ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        var variableSet = true
        when (variableId) {
                    8 -> {
                        setFragment(variable as LicenseFragment?)
            }
            26 -> {
                        setViewModel(variable as SettingsViewModel?)
            }
            else -> {
                variableSet = false
            }
        }
            return variableSet

    }

    /**
     * Stores the fragment that all five listeners act on. Bit 0x8 falls only in mask 0x28, so the
     * next pass rebinds just the click listeners.
     */
    override fun setFragment(viewModel: LicenseFragment?) {

        this.mFragment = viewModel
        synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * Bit 0x10 is in masks 0x31, 0x32 and 0x34. A new view model therefore re-registers all three
     * LiveData fields and refreshes both texts and the notification visibility, while the
     * listeners are left as they are.
     */
    override fun setViewModel(statusModel: SettingsViewModel?) {

        this.mViewModel = statusModel
        synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    /**
     * Local field IDs match the slots used by updateLiveDataRegistration: 0 is statusText, 1
     * versionText, 2 hasNotifications. A true result asks for a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
                    0 -> {
                        return onChangeStatusModelStatusText(`object` as MutableLiveData<*>?, fieldId)
            }
            1 -> {
                        return onChangeStatusModelVersionText(`object` as MutableLiveData<*>?, fieldId)
            }
            2 -> {
                        return onChangeStatusModelHasNotifications(`object` as MutableLiveData<*>?, fieldId)
            }
        }
        return false
    }
    /**
     * Field ID 0 is reported when the LiveData value changes. It sets only 0x4, so only the
     * notification view's visibility is recomputed.
     */
    private fun onChangeStatusModelHasNotifications(statusModel: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
                    synchronized(this) {
                                mDirtyFlags = mDirtyFlags or 0x4L
                            }
                    return true
                }
        return false
    }
    /**
     * Sets only 0x1, so only mnu_about's text is reread.
     */
    private fun onChangeStatusModelStatusText(statusModel: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
                    synchronized(this) {
                                mDirtyFlags = mDirtyFlags or 0x1L
                            }
                    return true
                }
        return false
    }
    /**
     * Sets only 0x2, so only tab_settings' text is reread.
     */
    private fun onChangeStatusModelVersionText(statusModel: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
                    synchronized(this) {
                                mDirtyFlags = mDirtyFlags or 0x2L
                            }
                    return true
                }
        return false
    }
    /**
     * Copies and clears the bits under the lock. Changes made during the pass set fresh bits for
     * the next one.
     */
    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = mFragment
        val statusModel = mViewModel
        var denyListListener: DenyListClickListener? = null
        var monthlyReportListener: MonthlyReportClickListener? = null
        var trialDateListener: TrialDateClickListener? = null
        var helpListener: HelpClickListener? = null
        var historyListener: HistoryClickListener? = null
        // 0x28 is the fragment bit (0x8) or full invalidation (0x20). With a null fragment the
        // five listeners stay null, and the block further down clears the views' click listeners.
        // As a result, a listener's lateinit fragment is always set before the listener is
        // attached.
        if ((dirtyFlags and 0x28L) != 0L && viewModel != null) {
            denyListListener = mCallback7
            if (denyListListener == null) {
                denyListListener = DenyListClickListener()
                mCallback7 = denyListListener
            }
            denyListListener.fragment = viewModel
            monthlyReportListener = mCallback6
            if (monthlyReportListener == null) {
                monthlyReportListener = MonthlyReportClickListener()
                mCallback6 = monthlyReportListener
            }
            monthlyReportListener.fragment = viewModel
            trialDateListener = mCallback8
            if (trialDateListener == null) {
                trialDateListener = TrialDateClickListener()
                mCallback8 = trialDateListener
            }
            trialDateListener.fragment = viewModel
            helpListener = mCallback5
            if (helpListener == null) {
                helpListener = HelpClickListener()
                mCallback5 = helpListener
            }
            helpListener.fragment = viewModel
            historyListener = mCallback4
            if (historyListener == null) {
                historyListener = HistoryClickListener()
                mCallback4 = historyListener
            }
            historyListener.fragment = viewModel
        }
        var javaLangStringStatusModelGetStatusText: String? = null
        var javaLangStringStatusModelGetVersionText: String? = null
        var statusModelGetHasNotificationsViewVISIBLEViewGONE = 0
        // 0x37 groups the three LiveData bits with the view model and invalidation bits. For
        // example, a statusText change alone gives 0x1. That passes 0x31 but not 0x32 or 0x34, so
        // only mnu_about's text is reread.
        if ((dirtyFlags and 0x37L) != 0L) {
            if ((dirtyFlags and 0x31L) != 0L) {
                val statusModelStatusText = statusModel?.statusText
                // Registering slot 0 again on each such pass moves the observer to the current
                // view model's LiveData, or drops it when the model or the field is null.
                updateLiveDataRegistration(0, statusModelStatusText)
                if (statusModelStatusText != null) {
                    javaLangStringStatusModelGetStatusText = statusModelStatusText.value
                }
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                val statusModelVersionText = statusModel?.versionText
                updateLiveDataRegistration(1, statusModelVersionText)
                if (statusModelVersionText != null) {
                    javaLangStringStatusModelGetVersionText = statusModelVersionText.value
                }
            }
            if ((dirtyFlags and 0x34L) != 0L) {
                val statusModelHasNotifications = statusModel?.hasNotifications
                updateLiveDataRegistration(2, statusModelHasNotifications)
                // safeUnbox turns a null value into false. A missing view model or an unset value
                // therefore hides the notification view with View.GONE.
                val hasNotifications = ViewDataBinding.safeUnbox(statusModelHasNotifications?.value)
                dirtyFlags = dirtyFlags or (if (hasNotifications) 0x80L else 0x40L)
                statusModelGetHasNotificationsViewVISIBLEViewGONE = if (hasNotifications) View.VISIBLE else View.GONE
            }
        }
        // Runs only when the listener block above could run, so between unrelated passes the views
        // keep the same listeners.
        if ((dirtyFlags and 0x28L) != 0L) {
            this.mnu_history.setOnClickListener(historyListener)
            this.mnu_help.setOnClickListener(helpListener)
            this.mnu_monthly.setOnClickListener(monthlyReportListener)
            this.mnu_nuisances.setOnClickListener(denyListListener)
            this.mnu_trial_date.setOnClickListener(trialDateListener)
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            // setText leaves the view alone when the text already matches, which keeps the inverse
            // listener from feeding the same value back in a loop.
            TextViewBindingAdapter.setText(this.mnu_about, javaLangStringStatusModelGetStatusText)
        }
        // Only bit 0x20 installs the watcher that sends mnu_about's changes back through
        // mnu_aboutandroidTextAttrChanged. Other passes leave it in place.
        if ((dirtyFlags and 0x20L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.mnu_about, null, null, null, this.mnu_aboutandroidTextAttrChanged)
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            this.notification.setVisibility(statusModelGetHasNotificationsViewVISIBLEViewGONE)
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            TextViewBindingAdapter.setText(this.tab_settings, javaLangStringStatusModelGetVersionText)
        }
    }

    /**
     * Logs the tap, then opens NuisanceNumberListActivity from the fragment. If the fragment has
     * no context, the launch is skipped, but the tap is still logged.
     */
    class DenyListClickListener : View.OnClickListener {
        lateinit var fragment: LicenseFragment

        override fun onClick(view: View) {
            AnalyticsEvent.Au_Main_Deny_List_Tap.log()
            val context: Context? = fragment.context
            if (context != null) {
                fragment.startActivity(Intent(context, NuisanceNumberListActivity::class.java))
            }
        }
    }

    /**
     * Logs the tap, shows ReportNoticeDialog through the fragment's child fragment manager so the
     * dialog is tied to that fragment, then logs an open event with main_menu as its value.
     */
    class MonthlyReportClickListener : View.OnClickListener {
        lateinit var fragment: LicenseFragment

        override fun onClick(view: View) {
            AnalyticsEvent.Au_Main_Monthly_Report_Tap.log()
            ReportNoticeDialog().show(fragment.childFragmentManager, "")
            EventLogger.logEvent(AnalyticsEvent.Monthly_Report_Open, "main_menu")
        }
    }

    /**
     * Logs the tap and shows DescriptionGuideDialog through the fragment's child fragment manager.
     */
    class TrialDateClickListener : View.OnClickListener {
        lateinit var fragment: LicenseFragment

        override fun onClick(view: View) {
            AnalyticsEvent.Au_Main_Trial_Date_Tap.log()
            val dialog: DialogFragment = DescriptionGuideDialog()
            LicenseCheckAction(fragment, 0)
            LicenseDialogAction(fragment, 0)
            dialog.show(fragment.childFragmentManager, "")
        }
    }

    /**
     * Takes the context from the clicked view rather than from the fragment. Unlike the deny-list
     * and history listeners, it has no context check.
     */
    class HelpClickListener : View.OnClickListener {
        lateinit var fragment: LicenseFragment

        override fun onClick(view: View) {
            AnalyticsEvent.Au_Main_Help_Tap.log()
            fragment.startActivity(Intent(view.context, TPWebHelpActivity::class.java))
        }
    }

    /**
     * Opens AuHistoriesActivity with PhoneTabsFragment.Tab.Left under the INITIAL_TAB extra, but
     * only when the fragment has a context. The tap is logged either way.
     */
    class HistoryClickListener : View.OnClickListener {
        lateinit var fragment: LicenseFragment

        override fun onClick(view: View) {
            AnalyticsEvent.Au_Main_History_Tap.log()
            val context: Context? = fragment.context
            if (context != null) {
                val initialTab = PhoneTabsFragment.Tab.Left
                val intent = Intent(context, AuHistoriesActivity::class.java)
                intent.putExtra("INITIAL_TAB", initialTab)
                fragment.startActivity(intent)
            }
        }
    }

    /**
     * Maps the layout IDs of views that have no binding expressions to slots 9 to 29 in the
     * 30-slot array built by mapBindings. These views are only located; nothing in this binding
     * updates them.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
                    put(R.id.accountManagement, 9)
                    put(R.id.scrollView, 10)
                    put(R.id.scrollViewInner, 11)
                    put(R.id.MainMenuContainer, 12)
                    put(R.id.inAppAccountRow, 13)
                    put(R.id.inAppAccountStatus, 14)
                    put(R.id.accountManagementTitle, 15)
                    put(R.id.accountManagementStatus, 16)
                    put(R.id.permissionRow, 17)
                    put(R.id.performBatrysaver, 18)
                    put(R.id.batrysaverTitle, 19)
                    put(R.id.notificationRow, 20)
                    put(R.id.notificationStatus, 21)
                    put(R.id.notificationTitle, 22)
                    put(R.id.denyStatus, 23)
                    put(R.id.notification, 24)
                    put(R.id.nuisanceRow, 25)
                    put(R.id.nuisances, 26)
                    put(R.id.trialDateRow, 27)
                    put(R.id.monthlyRow, 28)
                    put(R.id.helpRow, 29)
                }
    }
}
