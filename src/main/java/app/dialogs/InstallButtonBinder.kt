/*
 * Fills a first-time dialog item for the install case. It sets the icon and its round background,
 * labels the action button, and wires the button to PopupItemListener kind 0, with the checker as
 * target and the dialog as owner.
 */
package app.dialogs

import app.binding.ItemBinding
import app.pelralio.PelraLioChecker
import com.melrovik.tobilaphone.mobile.android.R

class InstallButtonBinder(val dialog: FirstTimeDialog) :
    (ItemBinding, PelraLioChecker) -> Unit {
    override fun invoke(binding: ItemBinding, checker: PelraLioChecker) {
        binding.iconImage.also {
            it.setImageResource(R.drawable.pelralio_install)
            it.setBackgroundResource(R.drawable.irregular_circle)
        }
        binding.actionButton.also { button ->
            button.setText(R.string.install_plus_message)
            button.setOnClickListener(
                PopupItemListener(0, checker, dialog)
            )
        }
    }
}
