package com.melrovik.tobilaphone.mobile.android.phone

import io.reactivex.rxjava3.disposables.Disposable

/**
 * One call between its start and end events: its record, the system's screening answer (none for
 * calls seen through the phone state) and the running steps that resolve it.
 */
class PhoneCall(
        val reporter: CallLogReporter,
        val screeningCallback: MyCallScreeningService.ScreeningCallback?) {
    var disposable: Disposable? = null
    /** When the call was answered, 0 while it rings. */
    var talkStartTime = 0L
}
