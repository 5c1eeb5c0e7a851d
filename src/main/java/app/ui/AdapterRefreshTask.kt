package app.ui

/**
 * kind is not read; every run tells the owner's adapter that the whole data set changed.
 */
class AdapterRefreshTask(private val owner: ItemsFragment, private val kind: Int) : l3.a_2 {
    override fun run() {
        owner.mAdapter.notifyDataSetChanged()
    }
}
