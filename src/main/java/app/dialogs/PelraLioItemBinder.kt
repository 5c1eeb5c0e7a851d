/*
 * Fills an item row with fixed icon, background and label resources and wires its button to
 * ClickActionListener kind 0, passing the checker and this dialog as that branch expects.
 */
package app.dialogs

import app.pelralio.PelraLioChecker
import app.binding.ItemBinding

class PelraLioItemBinder(
    @JvmField val root: FirstTimeDialog,
) : (ItemBinding, PelraLioChecker) -> Unit {

    override fun invoke(p1: ItemBinding, p2: PelraLioChecker) {
        p1.iconImage.let {
            it.setImageResource(2131165637)
            it.setBackgroundResource(2131034180)
        }

        p1.actionButton.let {
            it.setText(2131820928)
            it.setOnClickListener(ClickActionListener(0, p2, root))
        }
    }
}
