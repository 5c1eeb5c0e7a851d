/*
 * Handles a positive dialog button for three screens, chosen by the type code given at
 * construction: 0 clears the stored call history, 1 opens an app store page, and any other value
 * closes the report screen. The held activity is cast to the screen that the type implies, so a
 * mismatched pair throws ClassCastException when the button is clicked. The history delete runs on
 * an I/O thread, and its result comes back on the main thread.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.ui3.CrashReporter
import app.viewmodel.HistoryRefreshLambda
import com.melrovik.tobilaphone.mobile.android.model.AppDatabase
import com.melrovik.tobilaphone.mobile.android.model.CallLogSchema
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Callable
import io.reactivex.rxjava3.schedulers.Schedulers

class ActionDialogListener(private val activity: BaseActivity, private val type: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val activity: AuHistoriesActivity = activity as AuHistoriesActivity
                val showErrorAction: AuHistoriesActivity.ShowToastAction =
                    AuHistoriesActivity.ShowToastAction(activity)
                val databaseHolder: AppDatabase = activity.databaseHolder
                // Deletes every row of the local call log and gives the number deleted.
                val historyCallable = Callable { databaseHolder.connection.delete(CallLogSchema.INSTANCE, null, null) }
                // The handler receives the deleted-row count from the callable, and the toast
                // action is handed to it for its own use.
                val onDeleted = HistoryRefreshLambda(showErrorAction)
                // subscribeOn keeps the delete off the main thread, and observeOn brings both
                // outcomes back to it so the handler and the Toast can touch the UI.
                Single.fromCallable(historyCallable)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onDeleted(it) }, {
                        // On failure the error text goes to the crash reporter, and a short toast
                        // tells the user the delete failed.
                        CrashReporter.reportError(it.toString())
                        Toast.makeText(activity, "履歴の削除に失敗しました", Toast.LENGTH_SHORT).show()
                    })
                return
            }

            1 -> {
                val activity: AuMainMenuActivity = activity as AuMainMenuActivity
                val intent: Intent = Intent(Intent.ACTION_VIEW)
                intent.setData(
                    Uri.parse(
                        "http://store.example/app/detail?app_id="
                                + "APP_ID"
                    )
                )
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // resolveActivity returns null when no installed app handles the VIEW intent, and
                // startActivity would then throw, so that case is only reported.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent)
                } else {
                    CrashReporter.reportError("web application is not found.")
                }
                // The dialog is dismissed whether or not a viewer was found.
                dialog.dismiss()
                return
            }

            else -> {
                val activity: TPAppReportActivity = activity as TPAppReportActivity
                activity.finish()
                return
            }
        }
    }
}
