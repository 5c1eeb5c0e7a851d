/*
 * Nullable observable title, subtitle and enabled slots for data binding, all null until assigned.
 */
package app.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

class CallDetailBindings {

    var title: ObservableField<String>? = null
    var subtitle: ObservableField<String>? = null
    var enabled: ObservableBoolean? = null
}
