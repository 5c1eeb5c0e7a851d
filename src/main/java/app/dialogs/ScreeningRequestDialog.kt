package app.dialogs

import com.melrovik.tobilaphone.mobile.android.R

/** Asks before the system's call-screening role request: Next goes on to the request, Cancel leaves startup. */
class ScreeningRequestDialog : TwoActionDialog(
    R.string.screening_request_title, R.string.screening_request_message, R.string.request_next, R.string.cancel
)
