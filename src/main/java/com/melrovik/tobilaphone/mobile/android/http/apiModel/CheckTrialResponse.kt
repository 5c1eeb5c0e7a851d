/*
 * Trial status reply; each flag counts as set only when the server sends exactly 1, and any other
 * integer reads as false.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class CheckTrialResponse(
    @JsonName("active") val active: Int,
    @JsonName("trialable") val trialable: Int
){
    fun isActive() = active == ACTIVE
    fun isTrialable() = trialable == TRIABLE
    companion object{
        const val ACTIVE = 1
        const val TRIABLE = 1
    }
}
