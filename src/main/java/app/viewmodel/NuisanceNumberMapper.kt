package app.viewmodel

import app.model.TransactionDetail
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo

/**
 * caseId 0 converts a deny-list RegisterInfo to its TransactionDetail row. Any other caseId only casts
 * the argument to Throwable and returns Unit.
 */
class NuisanceNumberMapper(private val caseId: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (caseId) {
            TO_NUISANCE_LIST -> {
                val args = p1 as RegisterInfo
                TransactionDetail(args)
            }
            else -> {
                p1 as Throwable
                Unit
            }
        }
    }

    companion object {
        private const val TO_NUISANCE_LIST = 0
        private const val IGNORE_ERROR = 1

        /**
         * Shared instances with no mutable state, so they can be reused across flows.
         */
        val NUISANCE_MAPPER = NuisanceNumberMapper(
            TO_NUISANCE_LIST
        )
        val ERROR_IGNORER = NuisanceNumberMapper(
            IGNORE_ERROR
        )

        /** The error ignorer under the name SmsDetailActivity passes to ResultAdapter(…, 2). */
        val INSTANCE = ERROR_IGNORER
    }
}
