/*
 * Response of the ID check, carrying contract flags and a list of contract entries. The isBasil
 * checks scan that list and, as a side effect, record the matching entry's status in
 * basilContractStatus.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName as JsonName

class AuIdCheckResponse(
    @JsonName("magi_result_code")
    val magiCode: String,
    @JsonName("contract_type")
    val magiContractType: Int,
    @JsonName("market_result_code")
    val marketCode: Int,
    @JsonName("bu_flg")
    val sPassFlag: Int,
    @JsonName("life_log_flg")
    val lifeLogFlag: Int,
    @JsonName("bu_contract_date")
    val sPassContractDate: String,
    @JsonName("bu_cancel_date")
    val sPassCancelDate: String,
    @JsonName("error")
    val errorFlag: Boolean,
    @JsonName("retry")
    val retryFlag: Boolean,
    @JsonName("basil_contracts_info")
    val basilContractsInfo: List<BasilContractInfo>,
    @JsonName("basil_retry")
    val basilRetryFlag: Boolean,
    @JsonName("basil_error")
    val basilErrorFlag: Boolean,
) {
    /**
     * Stays empty until isBasilProcessing or isBasilUser finds a match. A check that finds nothing
     * keeps the earlier value, so read this only right after a check that returned true.
     */
    var basilContractStatus: String = ""
        private set

    /**
     * Only a bu_flg of exactly 1 counts; 0, 2 or any other value gives false.
     */
    fun isSpassUser() = sPassFlag == 1
    /**
     * Stops at the first entry with status "20". For example, for entries ["30", "20"] it returns
     * true and sets the status to "20".
     */
    fun isBasilProcessing(): Boolean {
        if (basilContractsInfo.isEmpty()) return false
        for (basilInfo in basilContractsInfo) {
            if (basilInfo.contractStatus == BasilContractInfo.CONTRACT_STATUS_PROCESSING) {
                basilContractStatus = basilInfo.contractStatus
                return true
            }
        }
        return false
    }
    /**
     * For the same ["30", "20"] list this stops at the first entry and sets the status to "30";
     * "31" also counts as a match.
     */
    fun isBasilUser(): Boolean {
        if (basilContractsInfo.isEmpty()) return false
        for (basilInfo in basilContractsInfo) {
            if (basilInfo.isBasilUserStatus()) {
                basilContractStatus = basilInfo.contractStatus
                return true
            }
        }
        return false
    }

    class BasilContractInfo(
        @JsonName("contract_id")
        val contractId: String,
        @JsonName("contract_status")
        val contractStatus: String,
    ) {
        fun isBasilUserStatus(): Boolean = when (contractStatus) {
            CONTRACT_STATUS_UNCONTRACTED -> true
            CONTRACT_STATUS_DELAYED_UNCONTRACTED -> true
            else -> false
        }

        companion object {
            const val CONTRACT_STATUS_UNCONTRACTED = "30"
            const val CONTRACT_STATUS_DELAYED_UNCONTRACTED = "31"
            const val CONTRACT_STATUS_PROCESSING = "20"

        }
    }

}
