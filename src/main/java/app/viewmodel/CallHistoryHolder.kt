/*
 * Keeps the TaskBridge and PhoneNumber passed in, and a LiveData list of SmsMessage2 items,
 * initially unset.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import app.phone.PhoneNumber
import app.support.TaskBridge

class CallHistoryHolder(
    val repository: TaskBridge,
    val formatter: PhoneNumber
) {

    val historyList = MutableLiveData<List<SmsMessage2>>()
}
