/*
 * Wraps an epoch-millisecond timestamp together with a Calendar set to that instant in the default
 * time zone.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata

import java.util.Calendar

data class ReportStartDate(val millis: Long) {
    val calendar: Calendar = Calendar.getInstance().apply { timeInMillis = millis }

    companion object {
        val factory by lazy { AppState() }
    }
}
