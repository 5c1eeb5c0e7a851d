package app.dialogs

import app.pelralio.PelraLioChecker
import app.binding.ItemBinding

/**
 * Like PelraLioItemBinder, but the button uses ContentClickListener kind 0, which opens the web
 * page and dismisses the dialog.
 */
class UpdateItemBinder(@JvmField val dialog: FirstTimeDialog) : (ItemBinding, PelraLioChecker) -> Unit {
    override fun invoke(item: ItemBinding, checker: PelraLioChecker) {
        item.iconImage.let {
            it.setImageResource(2131165636)
            it.setBackgroundResource(2131034212)
        }

        item.actionButton.let {
            it.setText(2131820929)
            it.setOnClickListener(ContentClickListener(0, checker, dialog))
        }
    }
}
