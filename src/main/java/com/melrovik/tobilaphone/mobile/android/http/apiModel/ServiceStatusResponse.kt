/*
 * Models a status response with two link results, each counted as enabled only when available is
 * exactly 1.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName

class ServiceStatusResponse (
    @SerializedName("pelralio_link_sp") val spLinkResult: Result,
    @SerializedName("pelralio_link_fp") val fpLinkResult: Result,
) {

    class Result(val available: Int) {
        fun isEnabled() = available == 1
    }
}
