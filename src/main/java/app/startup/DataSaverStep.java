/*
 * Runs the Data Saver stage, which asks the user to exempt the app from background-data
 * restriction. isCompleted passes when the DATA_SAVER_NOTIFICATION flag is true or the system does
 * not restrict the app's background data. start logs an analytics event and shows a three-button
 * dialog. Its settings button goes through SettingsClickListener with request code 713, matching
 * getRequestCode, and cancelling the dialog finishes the activity. complete and skip both advance.
 */
package app.startup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.analytics2.AnalyticsEvent;
import app.dialogs.DialogClickListener;
import app.ui.ActionClickListener2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore;
import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker;
import app.inject.AppContextHolder;

public final class DataSaverStep implements StartupStep {

    // ============================================
    // 領域 A: フィールド
    // ============================================
    public final ConfigStore appDataStore = new ConfigStore();
    /**
     * Role checker taken from the app holder; its context field supplies the system service lookup
     * in isCompleted.
     */
    public final RoleChecker context = AppContextHolder.getRoleChecker();
    public final StartupActivity activity;

    // ============================================
    // 領域 B: 外部制御API（StartupStep実装）
    // ============================================

    @Override
    public int getRequestCode() {
        return 713;
    }

    @Override
    public boolean isCompleted() {
        // A stored true flag short-circuits the connectivity check entirely.
        if (appDataStore.prefs.getBoolean(ConfigStore.ConfigKey.DATA_SAVER_NOTIFICATION)) {
            return true;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean dataRestricted;
        // Without a ConnectivityManager the app is treated as unrestricted, so the step counts as
        // done.
        if (connectivityManager == null) {
            dataRestricted = false;
        } else {
            int status = connectivityManager.getRestrictBackgroundStatus();
            // Only RESTRICT_BACKGROUND_STATUS_ENABLED counts as restricted. WHITELISTED means the
            // app is exempt, and DISABLED or any other value means Data Saver is off. Example:
            // Data Saver on with no exemption gives ENABLED, so isCompleted returns false and
            // start runs.
            if (status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED) {
                dataRestricted = false;
            } else if (status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                dataRestricted = true;
            } else {
                dataRestricted = false;
            }
        }
        return !dataRestricted;
    }

    @Override
    public void start() {
        StartupActivity startupActivity = activity;
        // The package: URI points the settings screen at this app's own entry rather than the full
        // list.
        Intent intent = new Intent(
                Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS,
                Uri.parse("package:" + startupActivity.getPackageName())
        );

        AnalyticsEvent event = AnalyticsEvent.DATASAVER_SHOW_DIALOG;
        String key = event.key;
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(key, bundle);

        new AlertDialog.Builder(startupActivity)
                .setCancelable(true)
                .setTitle("データ通信の許可設定が必要です。")
                .setMessage("アプリの正常な動作のために、データセーバーの無効化もしくは個別の通信許可設定をしてください。")
                .setPositiveButton("設定へ", new SettingsClickListener(this, intent))
                .setNegativeButton("キャンセル", new DialogClickListener(this, 2))
                .setNeutralButton("今後は表示しない", new ActionClickListener2(this, 3))
                .setOnCancelListener(new DataSaverStep.CancelFinishListener(startupActivity))
                .show();
    }

    @Override
    public void complete() {
        activity.advance();
    }

    @Override
    public void skip() {
        activity.advance();
    }

    // ============================================
    // 領域 D: クラス内部定義
    // ============================================
    public static final class CancelFinishListener implements DialogInterface.OnCancelListener {
        public final AppCompatActivity activity;

        public CancelFinishListener(AppCompatActivity appCompatActivity) {
            this.activity = appCompatActivity;
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            activity.finish();
            dialog.dismiss();
        }
    }

    // コンストラクタ
    public DataSaverStep(StartupActivity activity) {
        this.activity = activity;
    }
}
