/*
 * Response of the app version query. Only p_array is interpreted; the other fields stay raw
 * strings.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName

import app.inject.AppConfigHolder

open class AppVersionResponse {
    open class RequiredVersion {
        @SerializedName("version") @JvmField var version: Int = 0

        /**
         * True only when the server version is strictly higher than the installed versionCode. For
         * example, 42 against 41 is true, and 42 against 42 is false.
         */
        open fun needToUpdate() = version > AppConfigHolder.config.versionCode
    }
    @SerializedName("p_detail_number")
    @JvmField var pDetailNumber: String? = null

    @SerializedName("p_number")
    @JvmField var pNumber: String? = null

    @SerializedName("phase")
    @JvmField var phase: String? = null

    /**
     * Stays null when the reply has no p_array, so callers must null-check before calling
     * needToUpdate.
     */
    @SerializedName("p_array")
    @JvmField var requiredVersion: RequiredVersion? = null
}
