/*
 * Adds the report given at construction to a stored monthly report and upserts the sum through a
 * ModelSaver on the store's AppDatabase connection, returning the save as a Single.
 */
package contact.mapping

import store.ContactStore
import com.melrovik.tobilaphone.mobile.android.model.AppDatabase
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReportTable
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import io.reactivex.rxjava3.core.Single

internal class ContactMapper(private val source: ContactStore, private val item: MonthlyReport) :
  Function1<MonthlyReport, Single<Any>> {
  override fun invoke(monthly: MonthlyReport): Single<Any> {
    // This cast throws ClassCastException when the store's database is not an AppDatabase.
    val saver = ModelSaver((source.database as AppDatabase).connection, MonthlyReportTable.INSTANCE, 1)
    val merged = monthly.plus(item)
    return saver.upsertAsSingle(merged)
  }
}
