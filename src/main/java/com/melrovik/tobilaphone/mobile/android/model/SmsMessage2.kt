package com.melrovik.tobilaphone.mobile.android.model

import phone.PhoneNumber

class SmsMessage2(
    var normalizedNumber: String = "",
    var contactName: String? = null,
    var messageForDisplay: String = "",
    var messageBody: String = "",
    var timestamp: Long = 0L,
    var incoming: Boolean = false,
    var sentAt: Long = 0L
){
    /**
     * Not a constructor parameter, so every instance starts at 0 until it is assigned.
     */
    var index: Int = 0

    /**
     * Builds a new PhoneNumber on every call; nothing is cached.
     */
    fun toNumber() = PhoneNumber(normalizedNumber)
}
