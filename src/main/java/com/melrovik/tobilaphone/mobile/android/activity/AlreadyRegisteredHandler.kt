/*
 * Acts on a yes/no answer to whether the given call record is already registered. If it is, a
 * short toast is shown. Otherwise a dialog opens whose positive button passes the record to
 * DialogOptionListener with mode 2.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.content.Context
import android.widget.Toast
import app.dialogs.DialogOptionListener
import app.ui3.DialogFactory
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.CallRecord

internal class AlreadyRegisteredHandler(
    private val activity: AuHistoryDetailActivity,
    private val model: CallRecord
) : (Boolean) -> Unit {
    override fun invoke(alreadyRegistered: Boolean) {
        val context: Context = activity
        if (alreadyRegistered) {
            Toast.makeText(context, "既に登録されています。", Toast.LENGTH_SHORT).show()
        } else {
            val title: String = context.getString(R.string.dialog_spam_message_title)
            val message: String = context.getString(R.string.dialog_spam_message_message)
            DialogFactory.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.txt_btn_dialog_cancel, { _, _ -> })
                .setCancelable(true)
                .setPositiveButton(
                    R.string.setting_message,
                    DialogOptionListener(context, model, 2)
                ).show()
        }
    }
}
