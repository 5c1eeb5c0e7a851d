/*
 * Holds a single ConfigStore instance, created when the holder is constructed.
 */
package app.viewmodel

import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore

class AppStatusHolder(
    index: Int = 0
) {
    val appStatus = ConfigStore()
}
