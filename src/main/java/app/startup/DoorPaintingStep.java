/*
 * Runs the first-screen stage. start shows the door-painting layout and wires its image button to
 * an ItemActionListener. complete stores the FIRST_SCREEN flag, logs tracking and analytics, swaps
 * in the permission layout and advances. isCompleted writes FIRST_SCREEN as true and returns true
 * on every call, and skip does nothing.
 */
package app.startup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import analytics.ScreenTracker;
import app.analytics2.AnalyticsEvent;
import app.dialogs.ItemActionListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrovik.tobilaphone.mobile.android.R;
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState;
import app.inject.AppContextHolder;

public final class DoorPaintingStep implements StartupStep {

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
        return 0;
    }

    @Override
    public boolean isCompleted() {
        // The check writes the flag before answering, so this step reports completed whatever
        // value was stored before.
        appDataStore.prefs.setBoolean(AppState.AppStateKey.FIRST_SCREEN, true);
        return true;
    }

    @Override
    public void start() {
        AnalyticsEvent event = AnalyticsEvent.SCREEN_FIRST_START;
        String key = event.key;
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(key, bundle);

        AppCompatActivity appCompatActivity = activity;
        appCompatActivity.getClass();
        // setContentView replaces the activity's whole layout, so the button lookup below must
        // come after it; before this call the id is not in the view tree and findViewById returns
        // null.
        appCompatActivity.setContentView(R.layout.activity_door_painting);

        View imageButton = (ImageButton) appCompatActivity.findViewById(R.id.start_dptg_door_painting);
        imageButton.setOnClickListener(new ItemActionListener(2, this, imageButton));
    }

    @Override
    public void complete() {
        appDataStore.prefs.setBoolean(AppState.AppStateKey.FIRST_SCREEN, true);

        StartupActivity startupActivity = activity;
        startupActivity.permissionHelper.getClass();
        ScreenTracker.track("DoorPainting");

        AnalyticsEvent event = AnalyticsEvent.TAP_START_DOOR_PAINTING;
        String key = event.key;
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(key, bundle);

        // The permission layout is set before advance, so the following step runs with that layout
        // already in place.
        startupActivity.setContentView(R.layout.activity_permission);
        startupActivity.advance();
    }

    @Override
    public void skip() {
        // NO-OP
    }

    // コンストラクタ
    public DoorPaintingStep(StartupActivity startupActivity) {
        this.activity = startupActivity;
    }
}
