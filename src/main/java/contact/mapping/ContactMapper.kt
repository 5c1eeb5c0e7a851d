package contact.mapping

import store.ContactStore
import com.melrovik.tobilaphone.mobile.android.model.AppDatabase
import com.melrovik.tobilaphone.mobile.android.model.ContactSort
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import functions.Function1
import transfer.TransferTask
import flows.Flow

internal class ContactMapper(private val source: ContactStore, private val item: MonthlyReport) :
  Function1<MonthlyReport, Flow<TransferTask>> {
  override fun invoke(monthly: MonthlyReport): Flow<TransferTask> {
    // The store's database must be an AppDatabase, or this cast throws.
    val saver = ModelSaver((source.database as AppDatabase).connection, ContactSort.DEFAULT, 1)
    // Merges the incoming report with the one given at construction before saving.
    val merged = monthly.plus(item)
    val transfer = TransferTask(saver, merged)
    return Flow(transfer)
  }
}
