/*
 * Sealed set of license outcomes: paid and trial states with a name, carriers for LOLa and auth
 * failures, one-value enums for plain conditions, and an unknown state with no name.
 */
package app.license

import app.lola.auth.LolaClient

sealed interface LicenseState {
    val name: String?

    val isPaidOrTrial: Boolean
        get() {
            // Every other state, including the error states, answers false.
            return (this is PaidState || this is TrialState)
        }

    data class PaidState(override val name: String) : LicenseState

    data class TrialState(override val name: String, val remainTimeMillis: Long) : LicenseState {
        /**
         * Integer division by 86,400,000 ms truncates toward zero: 8.9 days gives 8 (USING), half
         * a day gives 0 (END_DAY), and -1.5 days gives -1 (UNKNOWN).
         */
        val remainDays = (remainTimeMillis / 86400000).toInt()
        val trialPhase: TrialPhase = when {
            remainDays > 7 -> TrialPhase.USING
            remainDays in 1..7 -> TrialPhase.COUNT_DOWN
            remainDays == 0 -> TrialPhase.END_DAY
            else -> TrialPhase.UNKNOWN
        }

        enum class TrialPhase {
            USING,      // 남은 기간 8일 이상
            COUNT_DOWN, // 남은 기간 1~7일
            END_DAY,    // 마지막 날
            UNKNOWN
        }
    }

    data class LolaErrorState(val lolaError: LolaClient.AuthEvent) : LicenseState {
        override val name get() = "LOLa_Error"
    }

    /**
     * Each of these enums has one constant, and its built-in name, such as "NO_LICENSE", fills the
     * interface's name.
     */
    enum class NoLicenseState : LicenseState { NO_LICENSE }

    enum class CacheExpiredState : LicenseState { CACHE_EXPIRED }

    enum class NoDataState : LicenseState { NO_DATA }

    enum class NoLoginState : LicenseState { NO_LOGIN }

    enum class CallDeleteDataState : LicenseState { CALL_DELETE_DATA }

    data class AuthFailureState(val userMessage: String, val errorMessage: String) : LicenseState {
        override val name get() = "Auth_Failure"
    }

    class UnknownState : LicenseState {
        override val name: String? get() = null
    }

    class LicenseException(value: String) : Throwable(value)
}
