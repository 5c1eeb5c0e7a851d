/*
 * Runs the runtime-permission stage of startup. start checks two do-not-ask flags and then takes
 * one of three paths: it goes to the confirmation dialog (skip), requests the missing permissions
 * directly, or first shows an explanation dialog with an SDK-specific diagram. onPermissionResult
 * goes to complete when nothing was denied. Otherwise it calls start again, or, when no rationale
 * is due, sets the phone do-not-ask flag and shows the confirmation dialog. complete advances only
 * when areAllGroupsGranted, and clears both flags when it does.
 */
package app.startup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.PermissionChecker;

import actions.Runnable_Action;
import app.analytics.AnalyticsEvent;
import app.analytics.EventLogger;
import callbacks.CallbackRunnable;
import app.dialogs.ContentClickListener;
import app.dialogs.ItemActionListener;
import com.melrovik.tobilaphone.mobile.android.R;
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState;
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager;
import com.melrovik.tobilaphone.mobile.android.permission.PermissionRequester;
import com.melrovik.tobilaphone.mobile.android.permission.PermissionResults;
import app.inject.AppContextHolder;

import java.util.ArrayList;
import java.util.Set;

public final class PermissionStep implements StartupStep, StartupActivity.PermissionCallback {

    // ============================================
    // 領域 A: フィールド
    // ============================================
    public final StartupActivity activity;
    public final int requestCode = 1;

    public final AppState appDataStore;
    public final PermissionManager permissionHelper;

    // ============================================
    // 領域 B: 外部制御API（StartupStep実装）
    // ============================================

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void start() {
        StartupActivity startupActivity = activity;

        AppState appState = appDataStore;
        appState.getClass();
        AppState.AppStateKey key = AppState.AppStateKey.PERMISSION_PHONE_DO_NOT_ASK_AGAIN;
        // Either flag sends the flow straight to skip's confirmation dialog; onPermissionResult
        // sets the phone flag when no rationale is due.
        if (appState.prefs.getBoolean(key)
                || appState.prefs.getBoolean(AppState.AppStateKey.PERMISSION_CONTACTS_DO_NOT_ASK_AGAIN)) {
            skip();
            return;
        }

        permissionHelper.getClass();
        // When each group already has a grant, the explanation dialog is bypassed and missing
        // permissions are requested directly.
        if (PermissionManager.hasGrantedPermissionInEachGroup()) {
            requestMissingPermissions(startupActivity);
            return;
        }

        // The diagram is chosen by API level: 33 and up uses the Android 13 image, 28 to 32 the
        // Android 9 one, and anything lower the Android 6 one. Example: API 30 fails the first
        // test and passes the second, so it gets on_board_permission_android9.
        int sdk = Build.VERSION.SDK_INT;
        boolean isPhoneStatePermissionChecked = Build.VERSION.SDK_INT >= 28;

        Drawable diagramDrawable;
        if (sdk >= 33) {
            diagramDrawable = AppContextHolder.getDrawable(R.drawable.on_board_permission_android13);
        } else if (isPhoneStatePermissionChecked) {
            diagramDrawable = AppContextHolder.getDrawable(R.drawable.on_board_permission_android9);
        } else {
            diagramDrawable = AppContextHolder.getDrawable(R.drawable.on_board_permission_android6);
        }

        CallbackRunnable callback = new CallbackRunnable(7, this, startupActivity);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(startupActivity, R.style.Theme_AppCompat_DayNight_NoActionBar)
        );

        View view = startupActivity.getLayoutInflater().inflate(R.layout.on_board_permission_description, null);
        ((ImageView) view.findViewById(R.id.permission_diagram)).setImageDrawable(diagramDrawable);

        builder.setView(view);
        // The dialog is cancelable, and the cancel listener finishes the activity, so backing out
        // of the explanation closes the startup activity rather than continuing.
        builder.setCancelable(true);

        FinishOnCancelListener cancelListener = new FinishOnCancelListener(startupActivity);

        builder.setOnCancelListener(cancelListener);

        // The dialog is created before the OK button is wired because the ItemActionListener takes
        // this dialog instance.
        Dialog dialog = builder.create();
        Button okButton = view.findViewById(R.id.ok_button);

        ItemActionListener clickListener = new ItemActionListener(3, callback, dialog);

        okButton.setOnClickListener(clickListener);
        dialog.show();
        EventLogger.INSTANCE.logEvent(AnalyticsEvent.Screen_Request_Permission);
    }

    @Override
    public void complete() {
        permissionHelper.getClass();
        StartupActivity startupActivity = activity;
        // When every group is granted, both do-not-ask flags are cleared, so a later run of start
        // is not diverted to skip.
        if (PermissionManager.areAllGroupsGranted()) {
            AppState appState = appDataStore;
            appState.prefs.setBoolean(AppState.AppStateKey.PERMISSION_PHONE_DO_NOT_ASK_AGAIN, false);
            appState.prefs.setBoolean(AppState.AppStateKey.PERMISSION_CONTACTS_DO_NOT_ASK_AGAIN, false);
            startupActivity.advance();
            return;
        }

        AppState appState2 = appDataStore;
        appState2.getClass();
        AppState.AppStateKey key = AppState.AppStateKey.PERMISSION_PHONE_DO_NOT_ASK_AGAIN;
        // Not everything is granted: a set flag routes to the confirmation dialog instead of
        // another system request; otherwise the still-missing permissions are requested again.
        if (appState2.prefs.getBoolean(key)
                || appState2.prefs.getBoolean(AppState.AppStateKey.PERMISSION_CONTACTS_DO_NOT_ASK_AGAIN)) {
            skip();
        } else {
            requestMissingPermissions(startupActivity);
        }
    }

    /**
     * Shows the confirmation dialog, whose allow button runs a Runnable_Action through a
     * ContentClickListener; cancelling finishes the activity. Nothing in this method advances the
     * startup flow.
     */
    @Override
    public void skip() {
        StartupActivity startupActivity = activity;

        Runnable_Action dialogAction = new Runnable_Action(
                5,
                this,
                startupActivity
        );

        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(startupActivity, R.style.Theme_AppCompat_DayNight_NoActionBar)
        );

        builder.setCancelable(true);
        ActivityCancelListener cancelListener = new ActivityCancelListener(startupActivity);
        builder.setOnCancelListener(cancelListener);

        View view = startupActivity.getLayoutInflater().inflate(R.layout.on_board_permission_confirmation, null);
        builder.setView(view);

        Dialog dialog = builder.create();
        view.findViewById(R.id.allow_permission_button).setOnClickListener(
                new ContentClickListener(2, dialogAction, dialog)
        );

        dialog.show();
        EventLogger.INSTANCE.logEvent(AnalyticsEvent.Screen_Setting_Permission);
    }

    @Override
    public boolean isCompleted() {
        permissionHelper.getClass();
        return PermissionManager.areAllGroupsGranted();
    }

    // ============================================
    // 領域 C: コールバック処理
    // ============================================
    @Override
    @SuppressLint("NewApi")
    public void onPermissionResult(PermissionResults permissionResults) {
        // Nothing denied this round: complete() rechecks and then advances, skips or asks again.
        if (permissionResults.deniedPermissions.isEmpty()) {
            complete();
            return;
        }

        StartupActivity startupActivity = activity;
        // The loop checks every name in resultsByName, not only the denied set; a single name that
        // needs a rationale is enough.
        Set<String> deniedNames = (Set<String>) permissionResults.resultsByName.keySet();

        boolean shouldShowRationale = false;
        for (String name : deniedNames) {
            if (startupActivity.shouldShowRequestPermissionRationale(name)) {
                shouldShowRationale = true;
                break;
            }
        }

        // A pending rationale means the system will still show its prompt, so the explanation flow
        // runs again through start.
        if (shouldShowRationale) {
            start();
            return;
        }

        AppState appState = appDataStore;
        // Only the phone flag is set here, yet start and complete test either flag, so this alone
        // sends later rounds to skip.
        appState.prefs.setBoolean(AppState.AppStateKey.PERMISSION_PHONE_DO_NOT_ASK_AGAIN, true);
        skip();
    }

    // ============================================
    // 領域 D: 内部ヘルパー
    // ============================================
    public final void requestMissingPermissions(AppCompatActivity appCompatActivity) {
        ArrayList<String> requestablePermissions = PermissionRequester.requestablePermissions;

        ArrayList<String> missingPermissions = new ArrayList<>();

        for (String permission : requestablePermissions) {
            int result = PermissionChecker.checkSelfPermission(appCompatActivity, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        // An empty list means there is nothing to ask for, so complete rechecks the groups instead
        // of sending an empty request.
        if (missingPermissions.size() < 1) {
            complete();
            return;
        }

        PermissionRequester.requestMissingPermissions(appCompatActivity, missingPermissions);
    }

    // コンストラクタ
    public PermissionStep(StartupActivity activity) {
        this.activity = activity;
        PermissionManager phoneCallPolicy = AppContextHolder.getPermissionManager();
        this.permissionHelper = phoneCallPolicy;
        this.appDataStore = new AppState();
    }
}
