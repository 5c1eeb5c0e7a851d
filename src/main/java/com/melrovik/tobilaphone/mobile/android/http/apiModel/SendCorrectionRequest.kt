/*
 * Builds a correction request holding an id plus a Feedback payload, which Gson writes under the
 * name p_array. makeFrom fills a fresh instance from a RegisterInfo. It sets number, correct_name
 * and comment, and takes both timestamps from modified. in_out, origin_name and
 * correct_name_phonetic keep their defaults.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import app.license.ApiKeyManager
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.google.gson.annotations.SerializedName

class SendCorrectionRequest {
    class Feedback(
        var number: String = "",
        var in_out: Int = 0,
        var call_datetime: Long = 0,
        var origin_name: String = "",
        var correct_name: String = "",
        var correct_name_phonetic: String = "",
        var comment: String = "",
        var feedback_datetime: Long = 0,
    )

    /**
     * Read once at construction, so later changes to the stored key do not reach an existing
     * instance.
     */
    val id = ApiKeyManager(0).getStoredApiKey()

    @SerializedName("p_array") val feedback = Feedback()

    companion object {
        @JvmStatic
        fun makeFrom(localData: RegisterInfo): SendCorrectionRequest {
            val ret = SendCorrectionRequest()

            ret.feedback.number = localData.inputNumber
            ret.feedback.correct_name = localData.name
            ret.feedback.comment = localData.memo
            // Integer division drops the last three digits; for example, modified 1234567 gives
            // 1234.
            ret.feedback.feedback_datetime = localData.modified / 1000
            // Both timestamps take the same value from localData.modified.
            ret.feedback.call_datetime = localData.modified / 1000

            return ret
        }
    }
}
