/*
 * Startup step that asks once whether the app may send notifications. start() shows the dialog and
 * at once marks the question asked and no longer pending, so isCompleted() is true on later runs
 * whatever the answer. Declining goes through DialogClickListener kind 0, which disables pushes
 * and completes the step. Cancelling goes through DialogCancelListener kind 0, which finishes the
 * activity.
 */
package app.startup

import androidx.appcompat.app.AlertDialog
import app.analytics.AnalyticsEvent
import app.notification.PushNotifier
import app.notification.PushNotifier.PushStateKey
import app.ui.ActionClickListener2
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity

class PushPermissionStep(val activity: StartupActivity) : StartupStep {

    override fun getRequestCode(): Int = 0

    /**
     * Its counterStore holds the SHOULD_ASK, ASKED_PUSH and PUSH_ENABLED flags that this step and
     * its listeners read and write.
     */
    val pushSettings = PushNotifier()

    override fun start() {
        val ctx = activity

        val dialog = AlertDialog.Builder(ctx)
            .setTitle("このアプリからのお知らせの通知を許可しますか？")
            .setMessage("この後も、アプリ内の設定から、いつでも変更することが可能です。")
            .setCancelable(true)
            .setPositiveButton("許可する", ActionClickListener2(this, 2))
            .setNegativeButton("許可しない", DialogClickListener(this, 0))
            .setOnCancelListener(DialogCancelListener(ctx, 0))

        // Too late. Stop the stuff.
        if (ctx.isFinishing) return

        dialog.show()

        AnalyticsEvent.Push_Denied_Dialog_Show.log()

        // Written right after show(), not in the button handlers, so the question counts as asked
        // even when the dialog is cancelled.
        pushSettings.counterStore.setFlag(PushStateKey.SHOULD_ASK, false)
        pushSettings.counterStore.setFlag(PushStateKey.ASKED_PUSH, true)

        return
    }

    /**
     * Done if already asked or if asking is not pending, e.g. ASKED_PUSH false with SHOULD_ASK
     * false still returns true.
     */
    override fun isCompleted(): Boolean =
        pushSettings.counterStore.getFlag(PushStateKey.ASKED_PUSH) ||
        !(pushSettings.counterStore.getFlag(PushStateKey.SHOULD_ASK))

    override fun skip() {
        TODO("not implemented")
    }

    override fun complete() = activity.advance()
}
