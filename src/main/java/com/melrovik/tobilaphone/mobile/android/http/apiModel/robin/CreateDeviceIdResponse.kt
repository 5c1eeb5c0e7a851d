/*
 * Gson fills the nullable deviceId and errors fields from the JSON keys of the same names, so a
 * body that carries only one of them still parses and leaves the other null.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel.robin

import com.google.gson.annotations.SerializedName

class CreateDeviceIdResponse(
    /**
     * 端末識別のための文字列
     */
    @SerializedName("deviceId") val deviceId: String?,
    @SerializedName("errors") val errors: Error?,
) {
    /**
     * エラー系レスポンス時に利用される
     */
    class Error(
        @SerializedName("code") val code: String, // 例：RBN-ERROR-XXXX
        @SerializedName("message") val message: String,
        @SerializedName("subcode") val subcode: String?,
        @SerializedName("validationErrors") val validationErrors: List<String>?
    )
}
