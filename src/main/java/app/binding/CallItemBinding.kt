/*
 * Binds a row of four action buttons for a call-history entry and handles their clicks. The model
 * variable (bit 0x1) sets each button's alpha and enabled state from the number's category. The
 * view model (bit 0x2) supplies the activity used for dialing, and bit 0x4 means rebind
 * everything. Four BindingActionListener objects are created with this binding as handler and an
 * id that handleClick branches on, to dial, post an EventBus event or start a web search. Clicks
 * read mModel and mViewModel at click time, not the values from the last binding pass.
 */
package app.binding

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.SingleClickableButton
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.ChildHistoryItem
import app.viewmodel.ActivityHolder
import org.greenrobot.eventbus.EventBus
import app.ui4.PhoneNumberItemIntentEvent
import app.analytics2.AnalyticsEvent
import app.inject.AppContextHolder
import app.util.IntentUtils
import app.callback.BindingActionListener

/**
 * Slots from mapBindings: 2, 4, 3 and 1 become the first to fourth buttons, 0 is the root layout,
 * and the id in sViewsWithIds lands at slot 5.
 */
class CallItemBinding private constructor(
        _bindingComponent: DataBindingComponent?, _root: View, _children: Array<Any?>
) : ButtonRowBinding(
    _bindingComponent, _root,
    _children[2] as SingleClickableButton,
    _children[4] as SingleClickableButton,
    _children[3] as SingleClickableButton,
    _children[1] as SingleClickableButton
), BindingActionListener.ClickHandler {
    
    /**
     * Starts with every bit set. The init block's invalidateAll then replaces this with 0x4,
     * because this initializer runs before init.
     */
    var mDirtyFlags: Long = -1
    
    val mRegisterNuisanceNumberAndroidViewViewOnClickListener: BindingActionListener
    
    val mWebSearchAndroidViewViewOnClickListener: BindingActionListener
    
    val mDialAndroidViewViewOnClickListener: BindingActionListener
    
    val mRegisterInfoAndroidViewViewOnClickListener: BindingActionListener
    
    constructor(view: View, component: DataBindingComponent?) : this(
        component, view, ViewDataBinding.mapBindings(component, view, 6, null, sViewsWithIds)
    )
    
    init {
        firstButton.setTag(null)
        secondButton.setTag(null)
        thirdButton.setTag(null)
        fourthButton.setTag(null)
        (_children[0] as LinearLayout).setTag(null)
        setRootTag(_root)
        // The click ids are 1 dial, 2 register info, 3 register nuisance number and 4 web search;
        // they match the branches of handleClick.
        mRegisterNuisanceNumberAndroidViewViewOnClickListener = BindingActionListener(this, 3)
        mWebSearchAndroidViewViewOnClickListener = BindingActionListener(this, 4)
        mDialAndroidViewViewOnClickListener = BindingActionListener(this, 1)
        mRegisterInfoAndroidViewViewOnClickListener = BindingActionListener(this, 2)
        invalidateAll()
    }
    
    /**
     * Sets bit 0x1 so the button states are recomputed, notifies variable id 16 and schedules a
     * pass.
     */
    override fun setModel(model: ChildHistoryItem?) {
        this.mModel = model
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(16)
        super.requestRebind()
    }
    
    /**
     * Sets bit 0x2. No view update depends on this bit, because the view model is read only when a
     * button is clicked.
     */
    override fun setViewModel(viewModel: ActivityHolder?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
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
        val model: ChildHistoryItem? = mModel
        // Mask 0x5 is the model bit plus invalidate-all; the view-model bit 0x2 never triggers
        // view updates here.
        val modelDirtyFlags = dirtyFlags and 0x5L
        val otherButtonsAlpha: Float
        val dialButtonAlpha: Float
        val otherButtonsEnabled: Boolean
        val dialButtonEnabled: Boolean
        if (modelDirtyFlags != 0L) {
            val modelNumberInfo: CallRecord? = model?.numberInfo
            // Dialing is allowed only for a category outside black, warn, deny, unwanted and
            // anonymous, while the other three buttons are blocked only for anonymous. For
            // example, warn gives a disabled dial button at 0.2 alpha and three enabled buttons at
            // 0.6. Anonymous disables all four at 0.2. A null model or null number info enables
            // the three buttons and disables dialing.
            var isCallable = false
            val isAnonymous: Boolean
            if (modelNumberInfo != null) {
                val category = modelNumberInfo.category
                isAnonymous = category == CallRecord.CallCategory.anonymous
                when (category) {
                    CallRecord.CallCategory.black,
                    CallRecord.CallCategory.warn,
                    CallRecord.CallCategory.deny,
                    CallRecord.CallCategory.unwanted -> {
                    }
                    else -> if (modelNumberInfo.category != CallRecord.CallCategory.anonymous) {
                        isCallable = true
                    }
                }
            } else {
                isAnonymous = false
            }
            if (modelDirtyFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (isCallable) 0x10L else 0x8L)
            }
            dialButtonAlpha = if (isCallable) 0.6f else 0.2f
            if ((dirtyFlags and 0x5L) != 0L) {
                dirtyFlags = dirtyFlags or (if (!isAnonymous) 0x40L else 0x20L)
            }
            otherButtonsAlpha = if (!isAnonymous) 0.6f else 0.2f
            dialButtonEnabled = isCallable
            otherButtonsEnabled = !isAnonymous
        } else {
            // These fallbacks exist only so the vals are assigned; the button updates below use
            // the same 0x5 mask, so they never reach the buttons.
            dialButtonAlpha = 0.0f
            dialButtonEnabled = false
            otherButtonsAlpha = 0.0f
            otherButtonsEnabled = false
        }
        if ((dirtyFlags and 0x5L) != 0L) {
            // setAlpha exists only from API 11, while the enabled state is set on every version.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                firstButton.setAlpha(otherButtonsAlpha)
                secondButton.setAlpha(otherButtonsAlpha)
                thirdButton.setAlpha(otherButtonsAlpha)
                fourthButton.setAlpha(dialButtonAlpha)
            }
            firstButton.setEnabled(otherButtonsEnabled)
            secondButton.setEnabled(otherButtonsEnabled)
            thirdButton.setEnabled(otherButtonsEnabled)
            fourthButton.setEnabled(dialButtonEnabled)
        }
        // The listener objects never change, so they are attached only on a full rebind (bit 0x4).
        if ((dirtyFlags and 0x4L) != 0L) {
            firstButton.setOnClickListener(mRegisterInfoAndroidViewViewOnClickListener)
            secondButton.setOnClickListener(mWebSearchAndroidViewViewOnClickListener)
            thirdButton.setOnClickListener(mRegisterNuisanceNumberAndroidViewViewOnClickListener)
            fourthButton.setOnClickListener(mDialAndroidViewViewOnClickListener)
        }
    }
    
    override fun hasPendingBindings() = synchronized(this) { mDirtyFlags != 0L }
    
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }
    
    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int) = false
    
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            16 -> setModel(variable as ChildHistoryItem?)
            26 -> setViewModel(variable as ActivityHolder?)
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }
    
    override fun handleClick(viewId: Int, view: View) {
        // Each branch reads the current model and view model when the click happens, not when the
        // last pass ran.
        if (viewId == 1) {
            val model: ChildHistoryItem? = mModel
            val viewModel: ActivityHolder? = mViewModel
            // Clicks do nothing until a view model, which supplies the activity, and the model
            // are set.
            if (viewModel != null && model != null) {
                // Builds a tel: URI from the number in international format; ACTION_DIAL opens the
                // dialer with that number filled in and places no call.
                val uri = Uri.parse("tel:" + model!!.numberInfo.phoneNumber.toInternationalFormat())
                val intent = Intent(Intent.ACTION_DIAL, uri)
                viewModel.activity.startActivity(intent)
                // Logs the tap under the event's key with an empty parameter bundle, using the
                // context held by AppContextHolder.
                val event = AnalyticsEvent.TAP_ACCORDION_CALL
                val key = event.key
                val bundle = Bundle()
                FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(key, bundle)
            }
        } else if (viewId == 2) {
            val model: ChildHistoryItem? = mModel
            val viewModel: ActivityHolder? = mViewModel
            if (viewModel != null && model != null) {
                // Posts to the default EventBus, so subscribers to PhoneNumberItemIntentEvent
                // carry out the register-info action for this number.
                EventBus.getDefault().post(
                    PhoneNumberItemIntentEvent(
                        PhoneNumberItemIntentEvent.PhoneNumberAction.REGISTER_INFO,
                        model!!.numberInfo.phoneNumber
                    )
                )
            }
        } else if (viewId == 3) {
            val model: ChildHistoryItem? = mModel
            val viewModel: ActivityHolder? = mViewModel
            if (viewModel != null && model != null) {
                // Posts the same event type with the nuisance-number action instead.
                EventBus.getDefault().post(
                    PhoneNumberItemIntentEvent(
                        PhoneNumberItemIntentEvent.PhoneNumberAction.REGISTER_NUISANCE_NUMBER,
                        model!!.numberInfo.phoneNumber
                    )
                )
            }
        } else if (viewId == 4) {
            val model: ChildHistoryItem? = mModel
            val viewModel: ActivityHolder? = mViewModel
            if (viewModel != null && model != null) {
                // The number in display format becomes the search query.
                val displayNumber = model!!.numberInfo.phoneNumber.toDisplayFormat()
                val webSearch = Intent(Intent.ACTION_WEB_SEARCH).apply {
                    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                    // context that is not itself an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(SearchManager.QUERY, displayNumber)
                }
                IntentUtils.handle(webSearch)
            }
        }
    }
    
    
    companion object {
        
        /**
         * Maps a view id to slot 5 of the mapBindings array.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray()
        
        init {
            sViewsWithIds.put(2131230735, 5)
        }
    }
}
