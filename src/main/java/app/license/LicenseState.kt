package app.license

sealed class LicenseState(open val name: String?) {

    /**
     * True only for Paid and Trial; every error or missing-data state gives false.
     */
    val isPaidOrTrial: Boolean
        get() {
            return (this is Paid || this is Trial)
        }

    data class Paid(override val name: String) : LicenseState(name)

    data class Trial(override val name: String, val remainTimeMillis: Long) : LicenseState(name) {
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

    data class LolaError(val lolaError: O1.a_2.b_2) : LicenseState("LOLa_Error")

    object NoLicense : LicenseState("No_License")

    object CacheExpired : LicenseState("Cache_Expired")

    object NoData : LicenseState("No_Data")

    object NoLogin : LicenseState("No_Login")

    object CallDeleteData : LicenseState("Call_Delete_Data")

    data class Failure(val userMessage: String, val errorMessage: String) :
        LicenseState("Auth_Failure")

    class UnknownState : LicenseState(null)

    class LicenseException(value: String) : Throwable(value)
}
