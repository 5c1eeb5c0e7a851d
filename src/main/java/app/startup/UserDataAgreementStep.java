/*
 * Runs the user-data-usage agreement stage. start opens AgreementUserDataUsageActivity for a
 * result under request code 6, logging the same Startup_Start_Agreement event as AgreementStep.
 * onResult treats -1 as success. complete then logs and advances without writing agreementState,
 * while any other code resets the state to 0 and finishes the startup activity. isCompleted
 * reports done when the AgreementState says accepted.
 */
package app.startup;

import android.content.Intent;

import agreement.AgreementState;
import app.analytics.AnalyticsEvent;
import com.melrovik.tobilaphone.mobile.android.activity.AgreementUserDataUsageActivity;
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;

public final class UserDataAgreementStep implements StartupStep, ResultCallback {

    // ============================================
    // 領域 A: フィールド
    // ============================================
    public final StartupActivity activity;
    public final AgreementState agreementState = new AgreementState();
    /**
     * Distinct from the 3 and 4 that AgreementStep and TutorialStep use for their launches.
     */
    public final int requestCode = 6;

    // ============================================
    // 領域 B: 外部制御API（StartupStep実装）
    // ============================================

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void start() {
        AnalyticsEvent.Startup_Start_Agreement.log();

        StartupActivity startupActivity = activity;
        // getClass dereferences the activity, so a null activity throws NullPointerException
        // before the launch.
        startupActivity.getClass();
        startupActivity.startActivityForResult(
                new Intent(startupActivity, (Class<?>) AgreementUserDataUsageActivity.class),
                requestCode
        );
    }

    @Override
    public void complete() {
        AnalyticsEvent.Startup_Finish_Agreement.log();
        activity.advance();
    }

    @Override
    public void skip() {
        agreementState.setState(0);
        StartupActivity startupActivity = activity;
        startupActivity.getClass();
        startupActivity.finish();
    }

    @Override
    public boolean isCompleted() {
        return agreementState.isAccepted();
    }

    // ============================================
    // 領域 C: コールバック処理（onResult）
    // ============================================
    @Override
    public void onResult(int i) {
        // A cancelled screen (result 0) resets the agreement state and closes the startup activity
        // instead of advancing.
        if (i == -1) {
            complete();
        } else {
            skip();
        }
    }

    // コンストラクタ
    public UserDataAgreementStep(StartupActivity activity) {
        this.activity = activity;
    }
}
