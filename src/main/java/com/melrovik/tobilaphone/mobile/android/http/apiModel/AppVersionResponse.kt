package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName as JsonName

import app.inject.AppConfigHolder

open class AppVersionResponse {
    open class RequiredVersion {
        @JsonName("version") @JvmField var version: Int = 0

        /**
         * True only when the server version is strictly greater than this build's version code.
         */
        open fun needToUpdate() = version > AppConfigHolder.config.versionCode
    }
    @JsonName("p_detail_number")
    @JvmField var pDetailNumber: String? = null

    @JsonName("p_number")
    @JvmField var pNumber: String? = null

    @JsonName("phase")
    @JvmField var phase: String? = null

    @JsonName("p_array")
    @JvmField var requiredVersion: RequiredVersion? = null
}
