package app.license

import app.lola.auth.LolaClient

sealed class LicenseState(open val name: String?) {

    /**
     * True only for Paid and Trial; every error or missing-data state gives false.
     */
    val isPaidOrTrial: Boolean
        get() {
            return (this is PaidState || this is TrialState)
        }

    data class PaidState(override val name: String) : LicenseState(name)

    data class TrialState(override val name: String, val remainTimeMillis: Long) : LicenseState(name) {
        /**
         * Integer division by one day in milliseconds truncates, so 7.9 days gives 7 and anything
         * under one day gives 0.
         */
        val remainDays = (remainTimeMillis / 86400000).toInt()
        val trialPhase: TrialPhase = when {
            remainDays > 7 -> TrialPhase.USING
            remainDays in 1..7 -> TrialPhase.COUNT_DOWN
            // A negative remainder above -1 day also truncates to 0 and counts as END_DAY; -1 day
            // or less gives UNKNOWN.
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

    data class LolaErrorState(val lolaError: LolaClient.AuthEvent) : LicenseState("LOLa_Error")

    class NoLicenseState private constructor() : LicenseState("No_License") {
        companion object {
            @JvmField
            val NO_LICENSE = NoLicenseState()
        }
    }

    class CacheExpiredState private constructor() : LicenseState("Cache_Expired") {
        companion object {
            @JvmField
            val CACHE_EXPIRED = CacheExpiredState()
        }
    }

    class NoDataState private constructor() : LicenseState("No_Data") {
        companion object {
            @JvmField
            val NO_DATA = NoDataState()
        }
    }

    class NoLoginState private constructor() : LicenseState("No_Login") {
        companion object {
            @JvmField
            val NO_LOGIN = NoLoginState()
        }
    }

    class CallDeleteDataState private constructor() : LicenseState("Call_Delete_Data") {
        companion object {
            @JvmField
            val CALL_DELETE_DATA = CallDeleteDataState()
        }
    }

    data class AuthFailureState(val userMessage: String, val errorMessage: String) :
        LicenseState("Auth_Failure")

    class UnknownState : LicenseState(null)

    class LicenseException(value: String) : Throwable(value)
}
