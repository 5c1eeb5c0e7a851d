/*
 * Contract for monthly report sources: an optional stream of reports and a ranged fetch that
 * yields at most one report.
 */
package contact.mapping

import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable

/**
 * The stream may be null.
 */
interface DataSource {
  val items: Observable<MonthlyReport>?

  fun fetchRange(from: Int, to: Int): Maybe<MonthlyReport>
}
