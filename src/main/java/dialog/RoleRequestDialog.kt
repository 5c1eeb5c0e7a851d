package dialog

import app.dialogs.TwoActionDialog
import com.melrovik.tobilaphone.mobile.android.R

/** Asks before the system's call-redirection role request: Next goes on to the request, Cancel keeps the lower level. */
class RoleRequestDialog : TwoActionDialog(
    R.string.role_request_title, R.string.role_request_message, R.string.request_next, R.string.cancel
)
