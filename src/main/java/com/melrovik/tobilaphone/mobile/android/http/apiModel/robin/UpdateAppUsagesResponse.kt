package com.melrovik.tobilaphone.mobile.android.http.apiModel.robin

import com.google.gson.annotations.SerializedName as b_2

class UpdateAppUsagesResponse(
    @b_2("result") val result: String?,
    @b_2("errors") val errors: Error?,
) {

    /**
     * エラー系レスポンス時に利用される
     */
    class Error(
        @b_2("code") val code: String,
        @b_2("message") val message: String,
        @b_2("subcode") val subcode: String?,
        @b_2("validationErrors") val validationErrors: List<String>?
    ) {
        /**
         * True only for this exact code string. Every other code, including other RBN codes, gives
         * false.
         */
        val isInvalidDeviceId: Boolean
            get() = code == "RBN-ERROR-1006"

    }
}
