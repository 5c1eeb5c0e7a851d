/*
 * Shows a guide dialog built from an AlertDialog whose content is a data-bound layout.
 * onCreateDialog inflates the binding, and onCreateView runs after it. onCreateView styles the
 * window, drops the title and attaches the action button's click listener, so binding must already
 * be set when it is read there.
 */
package app.dialogs

import android.annotation.SuppressLint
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
import app.binding.ButtonPanelBinding
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.R

class DescriptionGuideDialog : DialogFragment() {
    lateinit var binding: ButtonPanelBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // ContextThemeWrapper applies the R.style.Dialog theme to the builder. The layout is
        // inflated with no parent because the AlertDialog hosts it as its view.
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.Dialog))
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_description_guide, null, false)
        builder.setView(binding.root)
        val dialog = builder.create()
        return dialog
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both dialog and window may be null, so the background is replaced only when both exist.
        dialog?.also { dialog ->
            dialog.window?.also { window ->
                window.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(
                        AppContextHolder.context.resources,
                        R.drawable.dialog_rectangle_bg, null
                    )
                )
            }
        }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding.actionButton.setOnClickListener(ViewClickListener(this, 1))
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
