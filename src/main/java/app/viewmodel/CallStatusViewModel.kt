package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo.RegisterInfoReason
import app.phone.PhoneNumber
import data.repository.RecordRepository

/**
 * Status-screen model. It extends plain ViewModel, so it holds no Application reference.
 */
class CallStatusViewModel : ViewModel() {

    val callInfo = MutableLiveData<RegisterInfo>()

    val alertVisible = MutableLiveData<Boolean>()
    val allowedVisible = MutableLiveData<Boolean>()
    val titleText = MutableLiveData<String>()
    val dateText = MutableLiveData<String>()
    val callCount = MutableLiveData<Int>()
    val nameText = MutableLiveData<String>()
    val iconResId = MutableLiveData<Int>()
    val reasonText = MutableLiveData<String>()
    val checkedFlag = MutableLiveData<Boolean>()
    val extraFlag = MutableLiveData<Boolean>()
    val hiddenVisible = MutableLiveData<Boolean>()

    // The block dialog's own inputs (CallBlockDialogFragment): the typed number, the checked
    // reason, the two hide options, and closeEvent, set once an existing entry is found.
    val phoneNumberLive = MutableLiveData<String>()
    val reasonLive = MutableLiveData<Int>()
    val anonymousLive = MutableLiveData<Boolean>()
    val unknownLive = MutableLiveData<Boolean>()
    val closeEvent = MutableLiveData<Boolean>()
    /** The register form shows the number field only for an entry without a number. */
    val numberInputVisible = MutableLiveData<Boolean>()

    /**
     * Defaults to the other reason, unlike the detail model's nuisance-call default.
     */
    var selectedLabel: Int = RegisterInfoReason.other.value
        set(value) { field = value }

    val events = RecordRepository()

    fun bindCallStatus(info: RegisterInfo) {
        // The allowed state is always the inverse of isBlocked.
        allowedVisible.value = !info.isBlocked

        callInfo.value = info
        dateText.value = PhoneNumber(info.inputNumber).toDisplayFormat()
        callCount.value = info.count
        nameText.value = info.name
        reasonText.value = info.reason

        // drawable resource ids
        iconResId.value = when (info.reasonForBlock) {
            // Each of the four known categories has its own icon. Unknown categories reuse the
            // icon for other.
            RegisterInfoReason.sales.value -> 2131230820
            RegisterInfoReason.danger.value -> 2131230818
            RegisterInfoReason.warning.value -> 2131230821
            RegisterInfoReason.other.value -> 2131230819
            else -> 2131230819
        }

        checkedFlag.value = info.checked
        extraFlag.value = info.extra
        hiddenVisible.value = info.extra2
        numberInputVisible.value = info.inputNumber.isNullOrEmpty()
        // The form's two options (calls, messages) start from the entry's.
        anonymousLive.value = info.applyToPhone
        unknownLive.value = info.applyToMessage
    }
}
