package com.melrovik.tobilaphone.mobile.android.http.apiModel.robin

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable, so callers must check each one rather than assume either is present.
 */
class CreateDeviceIdResponse(
    /**
     * 端末識別のための文字列
     */
    @b_2("deviceId") val deviceId: String?,
    @b_2("errors") val errors: Error?,
) {
    /**
     * エラー系レスポンス時に利用される
     */
    class Error(
        @b_2("code") val code: String, // 例：RBN-ERROR-XXXX
        @b_2("message") val message: String,
        @b_2("subcode") val subcode: String?,
        @b_2("validationErrors") val validationErrors: List<String>?
    )
}
