/*
 * Binds a row of action buttons for a junk SMS item. executeBindings only attaches three click
 * listeners, on a full refresh. The setters store item and viewModel, which are read later when
 * handleClick runs for a tap. Each listener carries an id that picks the action in handleClick:
 * posting a register event or a nuisance event on the default EventBus, or sending a web search
 * intent for the item's number.
 */
package app.binding

import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import org.greenrobot.eventbus.EventBus
import app.callback.BindingActionListener
import app.ui4.PhoneNumberItemIntentEvent
import app.util.IntentUtils
import app.viewmodel.SettingsHolder
import com.melrovik.tobilaphone.mobile.android.SingleClickableButton
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsItem2

class ItemActionButtonsBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : ButtonsBinding(
    component,
    view,
    os[1] as SingleClickableButton,
    os[2] as SingleClickableButton,
    os[4] as SingleClickableButton,
    os[3] as SingleClickableButton
), BindingActionListener.ClickHandler {

    override fun setItem(h: JunkSmsItem2?) {
        this.mItem = h
        synchronized(this) {
            // Bit 1 is never tested by executeBindings, so setting the item changes no view. It
            // only changes what later taps act on.
            dirtyFlags = dirtyFlags or 1L
        }
        notifyPropertyChanged(16)
        super.requestRebind()
    }

    override fun setViewModel(i: SettingsHolder?) {
        this.mViewModel = i
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2L
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    override fun executeBindings() {
        val dirty: Long
        synchronized(this) {
            dirty = dirtyFlags
            dirtyFlags = 0L
        }
        // Bit 4 comes only from invalidateAll, because the listeners never change.
        if (dirty and 0x4L != 0L) {
            firstButton.setOnClickListener(registerInfoClickListener)
            secondButton.setOnClickListener(nuisanceClickListener)
            fourthButton.setOnClickListener(webSearchClickListener)
        }
    }

    /**
     * i is the id given to each BindingActionListener: 1 is register info, 2 is nuisance number
     * and 3 is web search. Every action is skipped while viewModel, item or its number is null.
     */
    override fun handleClick(i: Int, view: View) {
        when(i) {
            1 -> {
                // The item is read once into a local, so the check and the posted event use the
                // same item.
                val h = item
                if (viewModel != null && h?.number != null) {
                    EventBus.getDefault().post(PhoneNumberItemIntentEvent(PhoneNumberItemIntentEvent.PhoneNumberAction.REGISTER_INFO, h!!.number!!))
                }
            }
            2 -> {
                val h = item
                if (viewModel != null && h?.number != null) {
                    EventBus.getDefault().post(PhoneNumberItemIntentEvent(PhoneNumberItemIntentEvent.PhoneNumberAction.REGISTER_NUISANCE_NUMBER, h!!.number!!))
                }
            }
            3 -> {
                val h = item
                if (viewModel != null && h?.number != null) {
                    // The search text is the number in its display form.
                    val s = h!!.number!!.toDisplayFormat()
                    val ctx = view.context
                    IntentUtils.handle(Intent(Intent.ACTION_WEB_SEARCH).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // The web search action reads its search text from the "query" extra.
                        putExtra("query", s)
                    })
                }
            }
        }
    }

    /**
     * Bits: 1 is the item, 2 the view model and 4 a full refresh. This field is declared before
     * init, so its -1 initializer runs first and invalidateAll then sets it to 4.
     */
    var dirtyFlags: Long = -1L

    /**
     * These ids are passed to handleClick, and the listeners are built before init runs.
     */
    val webSearchClickListener = BindingActionListener(this, 3)
    val registerInfoClickListener = BindingActionListener(this, 1)
    val nuisanceClickListener = BindingActionListener(this, 2)

    /**
     * There are six slots. Binding tags fill most of them, and idToIndex places views with the two
     * listed ids in slots 4 and 5.
     */
    constructor(view: View, component: DataBindingComponent?) : this(
        component,
        view,
        ViewDataBinding.mapBindings(
            component,
            view,
            6,
            null,
            idToIndex
        )
    )

    init {
        firstButton.setTag(null)
        secondButton.setTag(null)
        fourthButton.setTag(null)
        (os[0] as LinearLayout).setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    override fun hasPendingBindings() = synchronized(this) {
        dirtyFlags != 0L
    }

    override fun invalidateAll() = synchronized(this) {
        dirtyFlags = 4L
        Unit
    }.also {
        requestRebind()
    }

    /**
     * No observable fields are registered, so a field change never triggers a rebind.
     */
    override fun onFieldChange(i: Int, o: Any?, i2: Int) = false

    override fun setVariable(i: Int, o: Any?) = when (i) {
        16 -> {
            setItem(o as JunkSmsItem2?)
            true
        }
        26 -> {
            setViewModel(o as SettingsHolder?)
            true
        }
        else -> false
    }

    companion object {
        val idToIndex = SparseIntArray().apply {
            put(2131231158, 4)
            put(2131230735, 5)
        }
    }
}
