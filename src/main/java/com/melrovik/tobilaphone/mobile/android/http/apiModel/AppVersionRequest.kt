/*
 * Request body for an app version query; the nested p_array object carries the app id.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName

import app.inject.AppConfigHolder

open class AppVersionRequest {
    @JvmField var status: Int = 0
    @JvmField var phase: Int = 0
    @JvmField var id: String = ""
    @SerializedName("p_array") @JvmField var pArray: PackageName = PackageName()
    open class PackageName {
        // Holds the app id, read from the config when a PackageName is created, and sent under the
        // key "package".
        @SerializedName("package") @JvmField var version: String = AppConfigHolder.config.appId
    }
}
