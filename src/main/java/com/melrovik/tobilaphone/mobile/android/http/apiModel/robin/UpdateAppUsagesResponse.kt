/*
 * Gson maps the reply to the app-usage update into nullable result and errors fields, so either
 * may be absent, and Error adds a flag for one code.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel.robin

import com.google.gson.annotations.SerializedName

class UpdateAppUsagesResponse(
    @SerializedName("result") val result: String?,
    @SerializedName("errors") val errors: Error?,
) {

    /**
     * エラー系レスポンス時に利用される
     */
    class Error(
        @SerializedName("code") val code: String,
        @SerializedName("message") val message: String,
        @SerializedName("subcode") val subcode: String?,
        @SerializedName("validationErrors") val validationErrors: List<String>?
    ) {
        /**
         * This is an exact, case-sensitive comparison of code against a single fixed value.
         */
        val isInvalidDeviceId: Boolean
            get() = code == "RBN-ERROR-1006"

    }
}
