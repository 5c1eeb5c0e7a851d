package contact.mapping

import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import streams.Observables
import operators.CallFlowStep

/**
 * Both the stream and each report it carries may be null.
 */
interface DataSource {
  val items: Observables<MonthlyReport?>?

  fun fetchRange(from: Int, to: Int): CallFlowStep
}
