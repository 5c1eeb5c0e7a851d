/*
 * Fills a first-time dialog item for the activate case. It sets the icon and its round background,
 * labels the action button, and wires the button to ItemActionListener kind 0, with the checker as
 * target and the dialog as extra.
 */
package app.dialogs

import app.binding.ItemBinding
import app.pelralio.PelraLioChecker
import com.melrovik.tobilaphone.mobile.android.R

class ActivateButtonBinder(val dialog: FirstTimeDialog) :
    (ItemBinding, PelraLioChecker) -> Unit {
    override fun invoke(binding: ItemBinding, checker: PelraLioChecker) {
        binding.iconImage.also {
            it.setImageResource(R.drawable.pelralio_activate)
            it.setBackgroundResource(R.drawable.irregular_circle)
        }
        binding.actionButton.also { button ->
            button.setText(R.string.activate_plus_message)
            button.setOnClickListener(
                ItemActionListener(0, checker, dialog)
            )
        }
    }
}
