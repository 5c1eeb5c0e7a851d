/*
 * Runs the tutorial stage. start launches TutorialActivity for a result under request code 4 with
 * the transition animation turned off, and onResult maps the returned code. Success stores
 * FIRST_TOUR and advances; anything else finishes the startup activity. isCompleted reads
 * FIRST_TOUR, so the tutorial counts as done after one successful run.
 */
package app.startup;

import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;
import com.melrovik.tobilaphone.mobile.android.activity.TutorialActivity;
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState;
import app.analytics.AnalyticsEvent;

public final class TutorialStep implements StartupStep, ResultCallback {

    // ============================================
    // 領域 A: フィールド
    // ============================================
    public final AppState appDataStore = new AppState();
    public final StartupActivity activity;

    // ============================================
    // 領域 B: 外部制御API（StartupStep実装）
    // ============================================

    @Override
    public int getRequestCode() {
        return 4;
    }

    @Override
    public void start() {
        AnalyticsEvent.Startup_Start_Tutorial.log();
        StartupActivity startupActivity = activity;
        // The literal 4 repeats the value of getRequestCode; change both together.
        startupActivity.startActivityForResult(TutorialActivity.createIntent(startupActivity, true), 4);
        // overridePendingTransition(0, 0) right after the launch removes the enter and exit
        // animations for this switch.
        startupActivity.overridePendingTransition(0, 0);
    }

    @Override
    public void complete() {
        appDataStore.prefs.setBoolean(AppState.AppStateKey.FIRST_TOUR, true);
        AnalyticsEvent.Startup_Finish_Tutorial.log();
        activity.advance();
    }

    @Override
    public void skip() {
        activity.finish();
    }

    @Override
    public boolean isCompleted() {
        return appDataStore.prefs.getBoolean(AppState.AppStateKey.FIRST_TOUR);
    }

    // ============================================
    // 領域 C: コールバック処理
    // ============================================
    @Override
    public void onResult(int i) {
        // -1 is Activity.RESULT_OK; a back press returns RESULT_CANCELED (0), which closes the
        // startup activity.
        if (i == -1) {
            complete();
        } else {
            skip();
        }
    }

    // コンストラクタ
    public TutorialStep(StartupActivity activity) {
        this.activity = activity;
    }
}
