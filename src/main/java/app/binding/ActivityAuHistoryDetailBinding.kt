/*
 * Binds the history-detail layout to an AuHistoryDetailActivity and a HistoryDetailViewModel:
 * button icons, enabled states, name and date texts, the history list adapter and click listeners.
 * Setters and observable callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits and refreshes just the views whose masks they
 * hit. Observables are tracked through updateRegistration slots 0 to 4, whose change events return
 * through onFieldChange to the matching onChange method. Four action buttons route through
 * BindingActionListener into handleClick by action id; call, register-info and nuisance buttons
 * forward to the activity through listener objects reused across rebinds.
 */
package app.binding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import databinding.IncludedLayoutBinding
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.ViewBindingAdapter
import app.analytics.AnalyticsHelper
import app.analytics2.AnalyticsEvent
import app.contacts.ContactStore
import app.dispatch.LambdaDispatcher
import app.push.ServerPushFunction
import io.reactivex.rxjava3.functions.Consumer
import app.callback.BindingActionListener
import app.inject.AppContextHolder
import app.phone.PhoneNumber
import app.ui4.BoundListAdapter
import app.util.IntentUtils
import app.viewmodel.HistoryDetailViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.SingleClickableButton
import com.melrovik.tobilaphone.mobile.android.activity.AlreadyRegisteredHandler
import com.melrovik.tobilaphone.mobile.android.activity.AuHistoryDetailActivity
import com.melrovik.tobilaphone.mobile.android.activity.TrueFilterLambda
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.CallRecord2

/**
 * The os array comes from mapBindings, and each index is cast to the view type the superclass
 * expects, so the layout's view order must match these indexes or the casts throw
 * ClassCastException.
 */
class ActivityAuHistoryDetailBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : HistoryDetailBinding(
    component, view, os[9] as ListView,
    os[12] as SingleClickableButton, os[6] as SingleClickableButton,
    os[7] as SingleClickableButton, os[5] as SingleClickableButton,
    os[11] as SingleClickableButton, os[13] as SingleClickableButton,
    os[14] as SingleClickableButton, os[1] as ImageView, os[2] as TextView,
    os[3] as TextView), BindingActionListener.ClickHandler {
    /**
     * Created lazily in executeBindings and reused on later passes; only their activity reference
     * is swapped each time.
     */
    var callClickListener: CallClickListener? = null
    var registerInfoListener: RegisterInfoClickListener? = null
    var nuisanceListener: NuisanceClickListener? = null
    /**
     * Bit set of pending changes: 0x1 item, 0x2 items, 0x4 date field, 0x8 isBlocked, 0x10 view
     * model, 0x20 activity, 0x40 item property 2, 0x80 view-model property 5, 0x100 view-model
     * property 6, 0x200 full rebind. It starts at -1 (all bits), but init replaces it with 0x200
     * through invalidateAll.
     */
    var mDirtyFlags: Long = -1L
    val callDivider: View
    val backgroundView: View
    val separatorView: View
    /**
     * Each forwards clicks to handleClick with the fixed action id assigned in init.
     */
    val addContactListener: BindingActionListener?
    val webSearchListener: BindingActionListener?
    val shareListener: BindingActionListener?
    val sendSmsListener: BindingActionListener?

    constructor(view: View, component: DataBindingComponent?) : this(
        component,
        view,
        ViewDataBinding.mapBindings(component, view, 17, null, sViewsWithIds)
    )

    init {
        // Slot 15 is the included layout found through sViewsWithIds; it is bound only when
        // present, and the returned binding is not kept.
        val includedView = os[15]
        if (includedView != null) {
            IncludedLayoutBinding.bind(includedView as View)
        }
        // Clears the tags mapBindings used to locate each view once the views are held in fields.
        this.historyList.setTag(null)
        this.addContactButton.setTag(null)
        this.nuisanceListButton.setTag(null)
        this.callButton.setTag(null)
        this.registerInfoButton.setTag(null)
        this.webSearchButton.setTag(null)
        this.sendSmsButton.setTag(null)
        this.shareButton.setTag(null)
        this.iconView.setTag(null)
        this.nameText.setTag(null)
        this.dateText.setTag(null)
        (os[0] as RelativeLayout).setTag(null)
        this.callDivider = os[10] as View
        this.callDivider.setTag(null)
        this.backgroundView = os[4] as View
        this.backgroundView.setTag(null)
        this.separatorView = os[8] as View
        this.separatorView.setTag(null)
        // Ties this binding to the root view so it can be looked up from that view later.
        this.setRootTag(view)
        // The second argument comes back as actionId in handleClick. It must match the
        // branches there: 1 web search, 2 add contact, 3 SMS, 4 share.
        this.addContactListener = BindingActionListener(this, 2)
        this.webSearchListener = BindingActionListener(this, 1)
        this.shareListener = BindingActionListener(this, 4)
        this.sendSmsListener = BindingActionListener(this, 3)
        // Runs last so that the first executeBindings sees every field assigned; it sets the
        // full-rebind bit 0x200.
        this.invalidateAll()
    }

    /**
     * Each branch does nothing when no activity is set, and any id other than 1 to 4 is ignored.
     */
    override fun handleClick(actionId: Int, source: View?) {
        when (actionId) {
            1 -> {
                val activity = this.mActivity
                if (activity != null) {
                    // The web search query is the display-formatted number, while the analytics
                    // parameter below logs the raw input instead.
                    val query = activity.viewModel.item.label.phoneNumber.toDisplayFormat()
                    val intent = Intent("android.intent.action.WEB_SEARCH")
                    intent.setFlags(0x10000000)
                    intent.putExtra("query", query)
                    IntentUtils.handle(intent)
                    val searchEvent = AnalyticsEvent.TAP_WEB_SEARCH
                    val param = AnalyticsHelper.AnalyticsParam.SEARCHED_PHONE_NUMBER
                    val rawNumber = activity.viewModel.item.label.phoneNumber.rawInput
                    val bundle = Bundle()
                    bundle.putString(param.key, rawNumber)
                    FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(searchEvent.key, bundle)
                }
            }

            2 -> {
                val activity = this.mActivity
                if (activity != null) {
                    val addEvent = AnalyticsEvent.TAP_ADD_TO_CONTACT
                    val bundle = Bundle()
                    // The tap is logged before the category check, so it is counted even when the
                    // contact already exists.
                    FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(addEvent.key, bundle)
                    val item = activity.viewModel.item
                    val label = item.label
                    val category = label.category
                    val telbook = CallRecord.CallCategory.telbook
                    // A telbook category means the number is already in the phone book: a short
                    // toast says it is already registered and nothing is inserted.
                    if (category == telbook) {
                        Toast.makeText(activity, "既に登録されています。", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        val number = label.phoneNumber
                        // The new record uses the item's display name and the telbook category.
                        val record = CallRecord(number, item.getDisplayName(), telbook)
                        val inserted = ContactStore(activity.contentResolver).insert(record)
                        val mapper = io.reactivex.rxjava3.functions.Function<Any, Boolean> { TrueFilterLambda.invoke(it as CallRecord) }
                        // The insert result is mapped, runs on the io scheduler and is delivered
                        // on the main thread; any upstream error is turned into false instead of
                        // reaching onError.
                        val result = inserted.map(mapper).onErrorReturnItem(false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        // The boolean result goes to an AlreadyRegisteredHandler built for this
                        // activity and record; onError wraps ServerPushFunction in
                        // LambdaDispatcher.
                        val handler = AlreadyRegisteredHandler(activity, record)
                        val onSuccess = Consumer<Boolean> { handler(it) }
                        val errorHandler = ServerPushFunction(activity, 2)
                        val onError = LambdaDispatcher(errorHandler, 20)
                        result.subscribe(onSuccess, onError)
                    }
                }
            }

            3 -> {
                val activity = this.mActivity
                if (activity != null) {
                    // The smsto: URI is built from the raw input, so the SMS app receives the
                    // number as typed.
                    val uri: Uri = Uri.parse("smsto:" + activity.viewModel.item.label.phoneNumber.rawInput)
                    val intent = Intent("android.intent.action.SENDTO", uri)
                    // Checks for a handling app first so that startActivity cannot throw
                    // ActivityNotFoundException; without one, a long toast says the SMS app could
                    // not be launched.
                    if (intent.resolveActivity(activity.getPackageManager()) == null) {
                        Toast.makeText(
                            activity,
                            "SMSアプリを起動できませんでした。",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // Analytics is logged only after a successful launch.
                        activity.startActivity(intent)
                        val smsEvent = AnalyticsEvent.TAP_SEND_SMS
                        val bundle = Bundle()
                        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(smsEvent.key, bundle)
                    }
                }
            }

            4 -> {
                val activity = this.mActivity
                if (activity != null) {
                    // number may be null: PhoneNumber then receives an empty string, while the
                    // null itself is still passed to getString below.
                    val number: String? = activity.viewModel.item.label.phoneNumber.toDisplayFormat()
                    val phoneNumber = PhoneNumber(number ?: "")
                    val normalized: String? = phoneNumber.stripped
                    // isForeign is true only when the stripped number has at least five characters
                    // and isLocalFormat holds. A null stripped value counts as length 0, so a
                    // four-character number always takes the else branch.
                    val isForeign = if ((normalized ?: "").length >= 5) phoneNumber.isLocalFormat else false
                    val noName = "名称なし"
                    val shareText: String
                    if (isForeign) {
                        val category = activity.viewModel.item.label.category
                        // A null category maps to -1 and lands in the else arm. Ordinals 1–4 get
                        // one template and 5–6 a template with the display name (or 名称なし, "no
                        // name", when that is null); every other ordinal shares the else template.
                        val categoryIndex = if (category != null) category.ordinal else -1
                        when (categoryIndex) {
                            1, 2, 3, 4 -> shareText = activity.resources
                                .getString(2131821110, number)
                            5, 6 -> {
                                val displayName: String? = activity.viewModel.item.getDisplayName()
                                shareText = activity.resources
                                    .getString(2131821112, displayName ?: noName, number)
                            }
                            // This arm uses the same resource as the else arm, so ordinals 7–11
                            // behave like any unlisted ordinal.
                            7, 8, 9, 10, 11 -> shareText = activity.resources
                                .getString(2131821111, number)
                            else -> shareText = activity.resources
                                .getString(2131821111, number)
                        }
                    } else {
                        val category = activity.viewModel.item.label.category
                        val categoryIndex = if (category != null) category.ordinal else -1
                        when (categoryIndex) {
                            // Same grouping as the branch above, with a separate set of string
                            // resources.
                            1, 2, 3, 4 -> shareText = activity.resources
                                .getString(2131821109, number)
                            5, 6 -> {
                                val displayName: String? = activity.viewModel.item.getDisplayName()
                                shareText = activity.resources
                                    .getString(2131821114, displayName ?: noName, number)
                            }
                            // Same resource as the else arm, so ordinals 8–12 behave like any
                            // unlisted ordinal; e.g. a null category (-1) also gets 2131821113.
                            8, 9, 10, 11, 12 -> shareText = activity.resources
                                .getString(2131821113, number)
                            else -> shareText = activity.resources
                                .getString(2131821113, number)
                        }
                    }
                    // The composed message goes out as EXTRA_TEXT of a plain-text ACTION_SEND, and
                    // the share tap is logged right after startActivity returns.
                    val intent = Intent("android.intent.action.SEND").setType("text/plain")
                        .putExtra("android.intent.extra.TEXT", shareText)
                    activity.startActivity(intent)
                    val shareEvent = AnalyticsEvent.TAP_SHARE
                    val bundle = Bundle()
                    FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(shareEvent.key, bundle)
                }
            }
        }
    }

    /**
     * Bit 0x20 feeds only the listener masks 0x220 and skips every view-model read, because 0x3df
     * excludes it.
     */
    override fun setActivity(activity: AuHistoryDetailActivity?) {
        this.mActivity = activity
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        // Property id 1 matches setVariable's activity case.
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    /**
     * Registering in slot 4 makes view-model property changes arrive in onChangeViewModel; bit
     * 0x10 then refreshes nearly every view-model-derived view.
     */
    override fun setViewModel(viewModel: HistoryDetailViewModel?) {
        this.updateRegistration(4, viewModel)
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    /**
     * Snapshot-and-clear under the lock lets setters that run during this pass queue bits for the
     * next pass instead of losing them.
     */
    public override fun executeBindings() {
        var flags: Long = 0L
        synchronized(this) {
            flags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val activity: AuHistoryDetailActivity? = this.mActivity
        val viewModel: HistoryDetailViewModel? = this.mViewModel
        // The three listeners are filled only when the activity is non-null. Otherwise all three
        // stay null, and the listener block below clears those buttons' click handlers.
        val nuisanceClick: NuisanceClickListener?
        val registerInfoClick: RegisterInfoClickListener?
        val callClick: CallClickListener?
        if ((flags and 0x220L) != 0L && activity != null) {
            var call = this.callClickListener
            if (call == null) {
                call = CallClickListener()
                this.callClickListener = call
            }
            call.value = activity
            callClick = call
            var registerInfo = this.registerInfoListener
            if (registerInfo == null) {
                registerInfo = RegisterInfoClickListener()
                this.registerInfoListener = registerInfo
            }
            registerInfo.value = activity
            registerInfoClick = registerInfo
            var nuisance = this.nuisanceListener
            if (nuisance == null) {
                nuisance = NuisanceClickListener()
                this.nuisanceListener = nuisance
            }
            nuisance.value = activity
            nuisanceClick = nuisance
        } else {
            callClick = null
            registerInfoClick = null
            nuisanceClick = null
        }
        var drawableOfRegisterInfoButton: Drawable? = null
        var backgroundColor = 0
        var recordsEmpty = false
        var viewModelItem: CallRecord2? = null
        var hasRecords = false
        var viewModelItems: ObservableArrayList<CallRecord2>? = null
        var drawableOfNuisanceListButton: Drawable? = null
        var drawableOfShareButton: Drawable? = null
        var drawableOfWebSearchButton: Drawable? = null
        var dateString: String? = null
        var displayName: String? = null
        var drawableOfIcon: Drawable? = null
        var drawableOfSendSmsButton: Drawable? = null
        var drawableOfCallButton: Drawable? = null
        var viewModelIsBlocked = false
        var dividerVisibility = 0
        // 0x3df covers every source except the activity-only bit 0x20, so a pure activity change
        // skips all view-model reads.
        if ((flags and 0x3dfL) != 0L) {
            if ((flags and 0x290L) != 0L && viewModel != null) {
                // The icon is refreshed on a full rebind, a view-model change or view-model
                // property 5 (mask 0x290).
                drawableOfIcon = viewModel.item.label.getIcon()
            }
            if ((flags and 0x255L) != 0L) {
                if (viewModel != null) {
                    viewModelItem = viewModel.item
                }
                // Slot 0 observes the current item; registering a new value, or null, replaces the
                // previous registration so item changes reach onChangeViewModelItem.
                updateRegistration(0, viewModelItem)
                if ((flags and 0x251L) != 0L) {
                    if (viewModelItem != null) {
                        // recordsEmpty is true when the item's stripped number is empty; it stays
                        // false when there is no item.
                        recordsEmpty = viewModelItem.strippedNumber.isEmpty()
                    }
                    if ((flags and 0x211L) != 0L) {
                        flags = flags or (if (recordsEmpty) 536872960L else 268436480L)
                    }
                    // Adds derived bits: 0x5000000 when the number is non-empty, so the
                    // add-contact computation below runs, and 0xa000000 otherwise, which skips it.
                    if ((flags and 0x251L) != 0L) {
                        if (recordsEmpty) {
                            flags = flags or 0xa000000L
                        } else {
                            flags = flags or 0x5000000L
                        }
                    }
                    val recordsFlags = flags and 0x211L
                    if (recordsFlags != 0L) {
                        // With an empty number, the nuisance, register-info, web-search and share
                        // buttons all get their alternate drawables and are disabled through
                        // hasRecords.
                        drawableOfNuisanceListButton =
                            AppCompatResources.getDrawable(
                                this.nuisanceListButton.getContext(),
                                if (recordsEmpty) 2131165491 else 2131165490
                            )
                        hasRecords = !recordsEmpty
                        drawableOfRegisterInfoButton = if (recordsEmpty) AppCompatResources.getDrawable(
                            this.registerInfoButton.getContext(),
                            2131165482
                        ) else AppCompatResources.getDrawable(
                            this.registerInfoButton.getContext(),
                            2131165481
                        )
                        if (recordsFlags != 0L) {
                            flags = flags or (if (!recordsEmpty) 10485760L else 5242880L)
                        }
                        drawableOfShareButton =
                            if (!recordsEmpty) AppCompatResources.getDrawable(
                                this.shareButton.getContext(),
                                2131165530
                            ) else AppCompatResources.getDrawable(
                                this.shareButton.getContext(),
                                2131165531
                            )
                        drawableOfWebSearchButton =
                            if (!recordsEmpty) AppCompatResources.getDrawable(
                                this.webSearchButton.getContext(),
                                2131165470
                            ) else AppCompatResources.getDrawable(
                                this.webSearchButton.getContext(),
                                2131165473
                            )
                    }
                }
                if ((flags and 0x215L) != 0L) {
                    var viewModelItemDate: ObservableField<String>? = null
                    if (viewModelItem != null) {
                        viewModelItemDate = viewModelItem.formattedNumber
                    }
                    updateRegistration(2, viewModelItemDate)
                    if (viewModelItemDate != null) {
                        dateString = viewModelItemDate.get()
                    }
                }
            }
            if ((flags and 0x212L) != 0L) {
                if (viewModel != null) {
                    viewModelItems = viewModel.items
                }
                updateRegistration(1, viewModelItems)
            }
            if ((flags and 0x310L) != 0L && viewModel != null) {
                val record: CallRecord2 = viewModel.item
                displayName = record.getDisplayName()
                if (displayName == null || displayName.isEmpty()) {
                    // The fallback name is used only when getDisplayName is null or empty; the
                    // category must be non-null here, or the !! throws NullPointerException.
                    val categoryOrdinal: Int = record.label.category!!.ordinal
                    val context = viewModel.activity
                    // E.g. ordinal 11 shows 海外番号 (overseas number) and 9 shows 非通知 (withheld).
                    // Ordinals 0 and 5–8 share one string resource and 3–4 another, while 1, 2, 10
                    // or above give an empty name.
                    displayName = when (categoryOrdinal) {
                        8, 7, 6, 5, 0 -> context.getString(2131820731)
                        11 -> "海外番号"
                        3, 4 -> context.getString(2131820743)
                        9 -> "非通知"
                        else -> ""
                    }
                }
            }
            val blockedFlags = flags and 0x218L
            if (blockedFlags != 0L) {
                // Slot 3 observes isBlocked, so toggling it arrives as bit 0x8 and refreshes only
                // the call and SMS buttons.
                var isBlockedField: ObservableBoolean? = null
                if (viewModel != null) {
                    isBlockedField = viewModel.isBlocked
                }
                updateRegistration(3, isBlockedField)
                if (isBlockedField != null) {
                    viewModelIsBlocked = isBlockedField.get()
                }
                if (blockedFlags != 0L) {
                    flags = flags or (if (viewModelIsBlocked) 532480L else 266240L)
                }
                drawableOfCallButton =
                    AppCompatResources.getDrawable(
                        this.callButton.getContext(),
                        if (viewModelIsBlocked) 2131165453 else 2131165454
                    )
                if (viewModelIsBlocked) {
                    drawableOfSendSmsButton = AppCompatResources.getDrawable(
                        this.sendSmsButton.getContext(),
                        2131165532
                    )
                } else {
                    drawableOfSendSmsButton = AppCompatResources.getDrawable(
                        this.sendSmsButton.getContext(),
                        2131165534
                    )
                }
            }
            val viewModelFlags = flags and 0x210L
            // Runs whenever the view-model or full-rebind bit is set: the background color comes
            // from a resource and both divider views get visibility 8. The apply block below uses
            // the same mask, so the initial 0 never reaches the views.
            if (viewModelFlags != 0L) {
                flags = if (viewModelFlags != 0L) flags or 0x40010000L else flags
                backgroundColor = ViewDataBinding.getColorFromResource(this.backgroundView, 2131034138)
                dividerVisibility = 8
            }
        }
        var canAddContact = false
        var drawableOfAddContactButton: Drawable? = null
        // Runs only when 0x4000000 was added above, that is, in an item-related pass where the
        // stripped number is non-empty.
        if ((flags and 0x5000000L) != 0L) {
            if (viewModelItem != null) {
                // telbook and anonymous categories cannot be added, while every other category
                // can; the category must be non-null or the !! throws.
                canAddContact = when (viewModelItem.label.category!!) {
                    CallRecord.CallCategory.telbook, CallRecord.CallCategory.anonymous -> false
                    else -> true
                }
            }
            if ((flags and 0x4000000L) != 0L) {
                flags = flags or (if (canAddContact) 32768L else 16384L)
            }
            // E.g. a telbook item gives canAddContact false and drawable 2131165395, while any
            // other category gets 2131165394.
            drawableOfAddContactButton = if ((flags and 0x4000000L) != 0L)
                AppCompatResources.getDrawable(
                    this.addContactButton.getContext(),
                    if (canAddContact) 2131165394 else 2131165395
                ) else null
        }
        // With an empty number, the button is disabled and always shows drawable 2131165395.
        // Outside item-related passes both values reset, but the apply block uses the same mask,
        // so the button is left untouched.
        val itemFlags = flags and 0x251L
        val addContactEnabled: Boolean
        if (itemFlags != 0L) {
            addContactEnabled = if (recordsEmpty) false else canAddContact
            if (recordsEmpty) {
                drawableOfAddContactButton = AppCompatResources.getDrawable(this.addContactButton.getContext(), 2131165395)
            }
        } else {
            addContactEnabled = false
            drawableOfAddContactButton = null
        }
        // The first pass creates a BoundListAdapter over viewModelItems; later passes only call
        // notifyDataSetChanged, so a replaced items list is not handed to the existing adapter. An
        // adapter of any other type makes the cast throw.
        if ((flags and 0x212L) != 0L) {
            val historyList = this.historyList
            val adapter: BaseAdapter? = historyList.getAdapter() as BoundListAdapter?
            if (adapter == null) {
                historyList.setAdapter(BoundListAdapter(historyList.getContext(), viewModelItems))
            } else {
                adapter.notifyDataSetChanged()
            }
        }
        if (itemFlags != 0L) {
            TextViewBindingAdapter.setDrawableTop(this.addContactButton, drawableOfAddContactButton)
            this.addContactButton.setEnabled(addContactEnabled)
        }
        // Bit 0x200 is set only by invalidateAll, so these four listeners and the name color are
        // applied on full rebinds only.
        if ((flags and 0x200L) != 0L) {
            this.addContactButton.setOnClickListener(addContactListener)
            this.webSearchButton.setOnClickListener(webSearchListener)
            this.sendSmsButton.setOnClickListener(sendSmsListener)
            this.shareButton.setOnClickListener(shareListener)
            val nameText = this.nameText
            nameText.setTextColor(ViewDataBinding.getColorFromResource(nameText, 2131034207))
        }
        if ((flags and 0x211L) != 0L) {
            TextViewBindingAdapter.setDrawableTop(this.nuisanceListButton, drawableOfNuisanceListButton)
            this.nuisanceListButton.setEnabled(hasRecords)
            TextViewBindingAdapter.setDrawableTop(this.registerInfoButton, drawableOfRegisterInfoButton)
            this.registerInfoButton.setEnabled(hasRecords)
            TextViewBindingAdapter.setDrawableTop(this.webSearchButton, drawableOfWebSearchButton)
            this.webSearchButton.setEnabled(hasRecords)
            TextViewBindingAdapter.setDrawableTop(this.shareButton, drawableOfShareButton)
            this.shareButton.setEnabled(hasRecords)
        }
        // When the activity is null these are null, so the three buttons lose their click
        // handlers.
        if ((flags and 0x220L) != 0L) {
            this.nuisanceListButton.setOnClickListener(nuisanceClick)
            this.callButton.setOnClickListener(callClick)
            this.registerInfoButton.setOnClickListener(registerInfoClick)
        }
        if ((flags and 0x218L) != 0L) {
            TextViewBindingAdapter.setDrawableTop(this.callButton, drawableOfCallButton)
            // The call and SMS buttons are both enabled exactly when isBlocked is true.
            this.callButton.setEnabled(viewModelIsBlocked)
            TextViewBindingAdapter.setDrawableTop(this.sendSmsButton, drawableOfSendSmsButton)
            this.sendSmsButton.setEnabled(viewModelIsBlocked)
        }
        if ((flags and 0x290L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, drawableOfIcon)
        }
        if ((flags and 0x310L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, displayName)
        }
        if ((flags and 0x215L) != 0L) {
            TextViewBindingAdapter.setText(this.dateText, dateString)
        }
        if ((flags and 0x210L) != 0L) {
            this.callDivider.setVisibility(dividerVisibility)
            ViewBindingAdapter.setBackground(
                this.backgroundView,
                Converters.convertColorToDrawable(backgroundColor)
            )
            this.separatorView.setVisibility(dividerVisibility)
        }
    }

    /**
     * Reports pending work whenever any dirty bit is set.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags == 0L) return false }
        return true
    }

    /**
     * Replaces the pending bits rather than ORing them in; 0x200 is part of every mask
     * executeBindings tests directly, so a full refresh follows.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 512L
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 item, 1 items, 2 date field, 3
     * isBlocked, 4 view model. A true return marks the binding dirty for a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelItem(`object` as CallRecord2?, fieldId)
            1 -> return onChangeViewModelItems(`object` as ObservableArrayList<*>?, fieldId)
            2 -> return onChangeViewModelItemLabelDate(`object` as ObservableField<*>?, fieldId)
            3 -> return onChangeViewModelIsBlocked(`object` as ObservableBoolean?, fieldId)
            4 -> return onChangeViewModel(`object` as HistoryDetailViewModel?, fieldId)
            else -> return false
        }
    }

    /**
     * Ids 1 and 26 match those passed to notifyPropertyChanged in the setters; any other id
     * returns false, so the caller knows it was not handled here.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        val bound: Boolean
        when (variableId) {
            1 -> {
                setActivity(variable as AuHistoryDetailActivity?)
                bound = true
            }

            26 -> {
                this.setViewModel(variable as HistoryDetailViewModel?)
                bound = true
            }

            else -> bound = false
        }
        return bound
    }

    /**
     * fieldId 0 marks the whole view model (0x10), 5 marks 0x80 and refreshes only the icon, 6
     * marks 0x100 and refreshes only the name text; other ids are ignored.
     */
    private fun onChangeViewModel(viewModel: HistoryDetailViewModel?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) { mDirtyFlags = mDirtyFlags or 0x10L }
            return true
        } else if (fieldId == 5) {
            synchronized(this) { mDirtyFlags = mDirtyFlags or 0x80L }
            return true
        } else if (fieldId != 6) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x100L }
        return true
    }

    /**
     * Only fieldId 0 counts, and it sets 0x8, which reaches just the call and SMS buttons through
     * mask 0x218.
     */
    private fun onChangeViewModelIsBlocked(isBlocked: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or 8L }
        return true
    }

    /**
     * fieldId 2 sets 0x40, which reruns the stripped-number checks and button drawables but not
     * the date text, since its mask 0x215 lacks 0x40.
     */
    private fun onChangeViewModelItem(item: CallRecord2?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) { mDirtyFlags = mDirtyFlags or 1L }
            return true
        } else if (fieldId != 2) {
            return false
        }
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x40L }
        return true
    }

    /**
     * Bit 0x4 refreshes the date text and re-registers the item, but leaves the button-state masks
     * 0x251 and 0x211 untouched.
     */
    private fun onChangeViewModelItemLabelDate(date: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) { mDirtyFlags = mDirtyFlags or 4L }
        return true
    }

    /**
     * Bit 0x2 reaches only the list adapter block through mask 0x212.
     */
    private fun onChangeViewModelItems(items: ObservableArrayList<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) { mDirtyFlags = mDirtyFlags or 2L }
        return true
    }

    /**
     * value is assigned in executeBindings before the listener is attached; a click while value is
     * null would throw through the !!.
     */
    class CallClickListener : View.OnClickListener {
        var value: AuHistoryDetailActivity? = null

        override fun onClick(source: View) {
            this.value!!.onClickCallButton(source)
        }
    }

    class NuisanceClickListener : View.OnClickListener {
        var value: AuHistoryDetailActivity? = null

        override fun onClick(source: View) {
            this.value!!.onClickNuisanceList(source)
        }
    }

    class RegisterInfoClickListener : View.OnClickListener {
        var value: AuHistoryDetailActivity? = null

        override fun onClick(source: View) {
            this.value!!.onClickRegisterInfo(source)
        }
    }

    /**
     * Maps view ids to slots 15 and 16 of the 17-slot array that mapBindings fills for the
     * constructor.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray?

        init {
            val sparseIntArray: SparseIntArray
            sparseIntArray = SparseIntArray()
            sViewsWithIds = sparseIntArray
            // Slot 15 is the included layout that init binds when present.
            sparseIntArray.put(2131231568, 15)
            sparseIntArray.put(2131231154, 16)
        }
    }
}
