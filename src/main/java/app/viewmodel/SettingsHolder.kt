package app.viewmodel

import app.bridge.SettingsBridge

class SettingsHolder(i: Int) {
    /**
     * JvmField exposes flags to Java as a plain field, with no getter.
     */
    @JvmField
    val flags = SettingsBridge(4)

    constructor() : this(0)
}
