package store

import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.model.AppDatabase
import com.melrovik.tobilaphone.mobile.android.model.CallLogQuery
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReportTable
import contact.mapping.ContactMapper
import contact.mapping.DataSource
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The monthly reports in the app's database (table `monthly_reports`).
 */
class ContactStore : DataSource {
    val database: AppDatabase = AppContextHolder.database

    private fun reports() = CallLogQuery(ModelSaver(database.connection, MonthlyReportTable.INSTANCE, 1), 0.toByte())

    /** Every stored report, oldest month first. */
    @Suppress("UNCHECKED_CAST")
    override val items: Observable<MonthlyReport>
        get() = reports().orderBy("`year`, `month`").executeAsObservable() as Observable<MonthlyReport>

    /** The report of month [to] (a Calendar.MONTH value) in year [from]; empty when none is stored. */
    @Suppress("UNCHECKED_CAST")
    override fun fetchRange(from: Int, to: Int): Maybe<MonthlyReport> {
        val query = reports()
        query.where(MonthlyReportTable.INSTANCE.yearColumn, "=", from)
        query.where(MonthlyReportTable.INSTANCE.monthColumn, "=", to)
        return query.executeAsObservable().firstElement() as Maybe<MonthlyReport>
    }

    /** Adds [report]'s counters to the stored report of its month (a new row when none is stored). */
    fun updateMonthlyReport(report: MonthlyReport): Single<MonthlyReport> =
        fetchRange(report.year, report.month)
            .defaultIfEmpty(MonthlyReport(year = report.year, month = report.month))
            .flatMap { ContactMapper(this, report).invoke(it) }
            .map { it as MonthlyReport }
}
