/*
 * Shows a first-time dialog whose content is a data-bound item layout, and lets the caller choose
 * how that item looks through onBind, for example ActivateButtonBinder or InstallButtonBinder.
 * onCreateDialog inflates the binding. onCreateView then styles the window, logs a show event, and
 * wires the never-show button to DialogActionListener kind 0. Last, it passes the binding and a
 * new PelraLioChecker to onBind.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.binding.ItemBinding
import app.inject.AppContextHolder
import app.pelralio.PelraLioChecker
import com.melrovik.tobilaphone.mobile.android.R

class FirstTimeDialog : DialogFragment() {
    lateinit var binding: ItemBinding
    /**
     * Defaults to a no-op. Unless it is assigned before the view is created, the action item keeps
     * whatever the layout itself defines.
     */
    var onBind: (ItemBinding, PelraLioChecker) -> Unit = { _, _ -> }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.Dialog))
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_plus_message_link, null, false)
        builder.setView(binding.root)
        val dialog = builder.create()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.also { dialog ->
            dialog.window?.also { window ->
                window.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(
                        AppContextHolder.context.resources, R.drawable.dialog_rectangle_bg_low, null
                    )
                )
            }
        }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        EventLogger.logEvent(AnalyticsEvent.Pelralio_First_Dialog_Any_Show)
        binding.neverShowButton.setOnClickListener(DialogActionListener(this, 0))
        // onBind runs only while a context is attached, because the checker is built from that
        // context.
        context?.also {
            onBind(binding, PelraLioChecker(it))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
