/*
 * Cancel listener that dismisses the dialog and then finishes the activity it holds, so cancelling
 * closes the screen. PermissionStep.start attaches it to its explanation dialog, and it behaves
 * the same as ActivityCancelListener.
 */
package app.startup;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    // ============================================
    // 領域 A: フィールド
    // ============================================
    public final AppCompatActivity activity;

    // ============================================
    // 領域 B: コールバック処理（OnCancelListener実装）
    // ============================================
    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
    }

    // コンストラクタ
    public FinishOnCancelListener(AppCompatActivity activity) {
        this.activity = activity;
    }
}
