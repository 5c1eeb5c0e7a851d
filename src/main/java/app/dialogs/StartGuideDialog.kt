/*
 * Shows the trial start guide as an AlertDialog over a data-bound panel layout, and reports the
 * tap through onConfirm. onCreateDialog logs the show event and inflates the binding. onCreateView
 * runs after it, styles the window, and gives the action button to DialogActionListener kind 1.
 * That listener dismisses the dialog, calls onConfirm and logs the tap.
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
import app.binding.PanelBindingBase
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.R

class StartGuideDialog : DialogFragment() {
    lateinit var binding: PanelBindingBase
    /**
     * The caller sets this before showing the dialog. The default does nothing, so without it a
     * tap only dismisses the dialog and logs.
     */
    var onConfirm: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Logged on every dialog creation, which happens again if the fragment is recreated.
        EventLogger.logEvent(AnalyticsEvent.Trial_Start_Show)

        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.Dialog))
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_start_reminder,
            null,
            false
        )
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
        binding.actionButton.setOnClickListener(DialogActionListener(this, 1))
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
