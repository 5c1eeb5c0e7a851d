/*
 * Result of check_message; isDanger is true only when action equals 2, unlike CheckMessageResult,
 * where 1 means danger.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CheckSmsResult(@SerializedName("action") val result: Int) {
    fun isDanger() = result == DANGER

    companion object{
        const val DANGER = 2
    }
}
