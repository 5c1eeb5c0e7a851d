package app.model

import app.phone.PhoneNumber
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo

/** One row of the deny list (nuisance_number_list_item): the stored number and its name. */
class TransactionDetail(val info: RegisterInfo) {
    val phone: PhoneNumber = PhoneNumber(info.inputNumber ?: "")
    val number: String get() = info.inputNumber ?: ""
    val label: String get() = info.name ?: ""
}
