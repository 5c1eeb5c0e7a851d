package com.melrovik.tobilaphone.mobile.android.http.apiModel

import serialization.JsonName

import appconfig.AppConfigHolder

open class AppVersionRequest {
    @JvmField var status: Int = 0
    @JvmField var phase: Int = 0
    @JvmField var id: String = ""
    @JsonName("p_array") @JvmField var pArray: PackageName = PackageName()
    open class PackageName {
        // Holds the application id from config, sent under the JSON key package.
        @JsonName("package") @JvmField var version: String = AppConfigHolder.config.appId
    }
}
