/*
 * Holds a TaskBridge created with 4; the no-argument constructor passes 0.
 */
package app.viewmodel

import app.support.TaskBridge

class SettingsHolder(i: Int) {
    @JvmField
    val flags = TaskBridge(4)

    constructor() : this(0)
}
