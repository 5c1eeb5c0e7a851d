/*
 * Runs the overlay-permission stage. start shows a StartupDialog fragment carrying a DialogHolder
 * for the activity, and the result for request code 3721 arrives at onResult. If
 * Settings.canDrawOverlays now passes, the step tracks a screen and advances. Otherwise it shows
 * the dialog again at once, or from API 26 up posts a DelayedActionRunnable to the handler to run
 * after 1000 ms. handleMessage reads a Boolean payload, advancing on true and reopening the dialog
 * on false. skip just calls start again.
 */
package app.startup;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import analytics.ScreenTracker;
import app.license.DelayedActionRunnable;
import dialog.StartupDialog;
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager;
import app.inject.AppContextHolder;

public final class OverlayPermissionStep implements StartupStep, ResultCallback, Handler.Callback {

    // ============================================
    // 領域 A: フィールド
    // ============================================
    public final StartupActivity activity;
    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so the step must be
     * created on a thread that has one or this constructor throws; messages reach handleMessage on
     * that thread.
     */
    public final Handler handler = new Handler(this);
    public final int requestCode;
    public final PermissionManager permissionHelper;

    public OverlayPermissionStep(StartupActivity activity) {
        this.activity = activity;
        requestCode = 3721;
        permissionHelper = AppContextHolder.getPermissionManager();
    }

    // ============================================
    // 領域 B: 外部制御API（StartupStep実装）
    // ============================================

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void start() {
        StartupDialog dialog = new StartupDialog();
        StartupActivity startupActivity = activity;
        startupActivity.getClass();
        FragmentManager supportFragmentManager = startupActivity.getSupportFragmentManager();
        dialog.holder = new DialogHolder(dialog, startupActivity);
        // Instead of showing the dialog on a finishing activity, the task is sent to the back and
        // nothing is shown.
        if (startupActivity.isFinishing()) {
            startupActivity.moveTaskToBack(true);
            return;
        }
        dialog.show(supportFragmentManager, null);
    }

    @Override
    public void complete() {
        activity.advance();
    }

    @Override
    public void skip() {
        start();
    }

    @Override
    public boolean isCompleted() {
        return Settings.canDrawOverlays(permissionHelper.context);
    }

    // ============================================
    // 領域 C: コールバック処理（onResult / handleMessage）
    // ============================================
    @Override
    public void onResult(int i) {
        if (Settings.canDrawOverlays(permissionHelper.context)) {
            activity.getClass();
            ScreenTracker.track("Setting_Overlay");
            complete();
            return;
        }
        // Example: on API 30 with the permission still off, the runnable is posted with a 1000 ms
        // delay; on API 25 the dialog reopens immediately.
        if (Build.VERSION.SDK_INT >= 26) {
            handler.postDelayed(new DelayedActionRunnable(this, 10), 1000L);
        } else {
            start();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Unboxing throws if obj is null or not a Boolean, so every message sent to this handler
        // must carry a Boolean.
        if (((Boolean) message.obj)) {
            activity.advance();
        } else {
            start();
        }
        return true;
    }

    // ============================================
    // 領域 D: クラス内部定義
    // ============================================
    public static final class DialogHolder {
        public final StartupDialog dialog;
        public final AppCompatActivity activity;

        public DialogHolder(StartupDialog dialog, AppCompatActivity appCompatActivity) {
            this.dialog = dialog;
            this.activity = appCompatActivity;
        }
    }
}
