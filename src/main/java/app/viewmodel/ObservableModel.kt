/*
 * Empty data-binding observable with no properties of its own.
 */
package app.viewmodel

import androidx.databinding.BaseObservable

class ObservableModel : BaseObservable()
