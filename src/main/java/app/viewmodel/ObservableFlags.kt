/*
 * Holds one data-binding boolean, enabled, which starts as false.
 */
package app.viewmodel

import androidx.databinding.ObservableBoolean

class ObservableFlags {
    val enabled = ObservableBoolean(false)
}
