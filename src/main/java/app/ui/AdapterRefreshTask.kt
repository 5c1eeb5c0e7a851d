/*
 * Rx Action that, when run, makes the owner's adapter redraw all its items.
 */
package app.ui

import io.reactivex.rxjava3.functions.Action

class AdapterRefreshTask(private val owner: ItemsFragment, private val kind: Int) : Action {
    override fun run() {
        owner.mAdapter.notifyDataSetChanged()
    }
}
