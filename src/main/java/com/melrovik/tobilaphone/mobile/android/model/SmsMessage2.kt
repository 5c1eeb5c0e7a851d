/*
 * Holds one SMS in mutable public fields that default to empty or zero. index is set after
 * construction, and toNumber wraps normalizedNumber in a new PhoneNumber on each call.
 */
package com.melrovik.tobilaphone.mobile.android.model

import app.phone.PhoneNumber

class SmsMessage2(
    @JvmField var normalizedNumber: String = "",
    @JvmField var contactName: String? = null,
    @JvmField var messageForDisplay: String = "",
    @JvmField var messageBody: String = "",
    @JvmField var timestamp: Long = 0L,
    @JvmField var incoming: Boolean = false,
    @JvmField var sentAt: Long = 0L
){
    @JvmField var index: Int = 0

    fun toNumber() = PhoneNumber(normalizedNumber)
}
