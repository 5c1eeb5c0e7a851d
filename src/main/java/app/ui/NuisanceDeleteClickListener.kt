/*
 * Deletes one deny-list row when the dialog's button is pressed, then has the fragment reload so
 * the list shows the change.
 */
package app.ui

import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import app.inject.AppContextHolder
import app.model.TransactionDetail
import com.melrovik.tobilaphone.mobile.android.fragment.NuisanceNumberListFragment
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberTable

/** The delete dialog's button: removes the entry from the deny list and reloads the list. */
class NuisanceDeleteClickListener(
    private val fragment: NuisanceNumberListFragment,
    private val item: TransactionDetail,
    private val list: RecyclerView
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The row is matched by its id, bound as a string parameter; which is never read, so any
        // button wired to this listener deletes.
        AppContextHolder.database.connection.delete(
            MyListNumberTable.INSTANCE, "`id` = ?", arrayOf(item.info.id.toString())
        )
        // The reload runs after the delete, so the list it reads no longer holds the row.
        fragment.loadNumbers()
    }
}
