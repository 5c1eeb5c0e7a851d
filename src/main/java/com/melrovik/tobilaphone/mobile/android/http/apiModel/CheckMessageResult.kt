/*
 * Result of messages/check; isDanger is true only when is_danger equals 1.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CheckMessageResult(
    @SerializedName("is_danger") val result: Int,
) {
    fun isDanger() = result == DANGER


    companion object {
        const val DANGER = 1
    }
}
