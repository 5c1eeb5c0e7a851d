/*
 * Holds one month's call and SMS counters and can add two reports field by field.
 */
package com.melrovik.tobilaphone.mobile.android.model

data class MonthlyReport(
    @JvmField var id: Int = 0,
    @JvmField var year: Int = 0,
    @JvmField var month: Int = 0,
    @JvmField var totalInCall: Int = 0,
    @JvmField var totalOutCall: Int = 0,
    @JvmField var dangerIn: Int = 0,
    @JvmField var dangerOut: Int = 0,
    @JvmField var warnIn: Int = 0,
    @JvmField var warnOut: Int = 0,
    @JvmField var allowIn: Int = 0,
    @JvmField var allowOut: Int = 0,
    @JvmField var unwantedIn: Int = 0,
    @JvmField var unwantedOut: Int = 0,
    @JvmField var denyIn: Int = 0,
    @JvmField var denyOut: Int = 0,
    @JvmField var yellowIn: Int = 0,
    @JvmField var yellowOut: Int = 0,
    @JvmField var totalSms: Int = 0,
    @JvmField var junkSms: Int = 0,
    @JvmField var foreignIn: Int = 0,

    ) {

    /**
     * Sums the thirteen direction-split category counters and leaves out totalInCall,
     * totalOutCall, totalSms and junkSms. With dangerIn 2, warnOut 3 and totalSms 10, the result
     * is 5.
     */
    fun totalCategorized() = dangerIn + dangerOut + warnOut + warnIn + yellowIn + yellowOut + allowIn + allowOut +
        unwantedIn + unwantedOut + denyIn + denyOut + foreignIn

    /**
     * Copies the left operand first, so neither input is changed. id, year and month come from the
     * left side only, and each of the 17 counters is summed, wrapping on Int overflow. For
     * example, dangerIn 2 plus dangerIn 3 gives 5 in the result.
     */
    operator fun plus(other: MonthlyReport): MonthlyReport {
        val result = copy()
        result.totalInCall = totalInCall + other.totalInCall
        result.totalOutCall = totalOutCall + other.totalOutCall
        result.dangerIn = dangerIn + other.dangerIn
        result.dangerOut = dangerOut + other.dangerOut
        result.warnIn = warnIn + other.warnIn
        result.warnOut = warnOut + other.warnOut
        result.allowIn = allowIn + other.allowIn
        result.allowOut = allowOut + other.allowOut
        result.unwantedIn = unwantedIn + other.unwantedIn
        result.unwantedOut = unwantedOut + other.unwantedOut
        result.denyIn = denyIn + other.denyIn
        result.denyOut = denyOut + other.denyOut
        result.yellowIn = yellowIn + other.yellowIn
        result.yellowOut = yellowOut + other.yellowOut
        result.totalSms = totalSms + other.totalSms
        result.junkSms = junkSms + other.junkSms
        result.foreignIn = foreignIn + other.foreignIn
        return result
    }

}
