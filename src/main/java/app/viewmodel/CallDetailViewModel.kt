/*
 * Holds the LiveData that a call detail screen and its register dialog bind to. bindCallInfo
 * copies one RegisterInfo into the display fields, picks an icon from the entry's block reason,
 * and marks the actions and dialog as visible. events gives access to a RecordRepository created
 * with the view model.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo.RegisterInfoReason
import app.phone.PhoneNumber
import data.repository.RecordRepository

class CallDetailViewModel(app: Application) : AndroidViewModel(app) {

    val callInfo = MutableLiveData<RegisterInfo>()

    val flagVisible = MutableLiveData<Boolean>()
    val actionsVisible = MutableLiveData<Boolean>()
    val blockedVisible = MutableLiveData<Boolean>()
    val dateText = MutableLiveData<String>()
    val titleText = MutableLiveData<String>()
    val callCount = MutableLiveData<Int>()
    val subtitleText = MutableLiveData<String>()
    val nameText = MutableLiveData<String>()
    val iconResId = MutableLiveData<Int>()
    val badgeCount = MutableLiveData<Int>()
    val labelText = MutableLiveData<String>()
    val reasonText = MutableLiveData<String>()
    val checkedFlag = MutableLiveData<Boolean>()
    val dialogVisible = MutableLiveData<Boolean>()

    // The register dialog's own state (RegisterInfoDialog): busy and submit flags, whether the
    // number is already listed, the checked reason, the typed number and the field hints.
    val isBusy = MutableLiveData<Boolean>()
    val isSubmitEnabled = MutableLiveData<Boolean>()
    val isRegistered = MutableLiveData<Boolean>()
    val checkedReasonId = MutableLiveData<Int>()
    val reasonLive = MutableLiveData<Int>()
    val numberInput = MutableLiveData<String>()
    val emailHint = MutableLiveData<String>()
    val nameHint = MutableLiveData<String>()

    /**
     * Starts as the nuisance-call reason value; the setter stores any Int unchecked, so callers
     * must pass a RegisterInfoReason value.
     */
    var selectedLabel: Int = RegisterInfoReason.turnedOutToBeANuisanceCall.value
        set(value) { field = value }

    val events = RecordRepository()

    /**
     * Must run on the main thread, since it uses setValue on each LiveData; dateText receives the
     * formatted input number, not a date.
     */
    fun bindCallInfo(info: RegisterInfo) {
        callInfo.value = info
        actionsVisible.value = true
        blockedVisible.value = info.isBlocked
        dateText.value = PhoneNumber(info.inputNumber).toDisplayFormat()
        callCount.value = info.count
        nameText.value = info.name
        reasonText.value = info.reason

        // drawable resource ids
        iconResId.value = when (info.reasonForBlock) {
            // Sales, danger, warning and nuisance reasons share one icon; other and any unlisted
            // reason share another, so an unknown value falls back without error.
            RegisterInfoReason.sales.value, RegisterInfoReason.danger.value, RegisterInfoReason.warning.value -> 2131230828
            RegisterInfoReason.wrongInfo.value -> 2131230830
            RegisterInfoReason.displayNone.value -> 2131230827
            RegisterInfoReason.turnedOutToBeANuisanceCall.value -> 2131230828
            RegisterInfoReason.other.value -> 2131230829
            else -> 2131230829
        }

        // The badge count is reset to zero on every bind, whatever the previous entry showed.
        badgeCount.value = 0
        checkedFlag.value = info.checked
        dialogVisible.value = true
    }
}
