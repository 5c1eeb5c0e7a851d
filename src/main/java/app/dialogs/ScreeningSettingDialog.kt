package app.dialogs

import com.melrovik.tobilaphone.mobile.android.R

/** Shown when the call-screening role was not given: the positive button opens the default-apps settings, close leaves startup. */
class ScreeningSettingDialog : TwoActionDialog(
    R.string.screening_setting_title, R.string.screening_setting_message,
    R.string.spam_block_permission_fail_positive, R.string.dialog_close
)
