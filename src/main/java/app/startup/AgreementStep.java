/*
 * Runs the agreement stage of startup. start opens TPAgreementActivity for a result under request
 * code 3, and onResult turns the returned code into complete or skip. Completion stores
 * acceptedState, cancels notification 1005 and hands control back through StartupActivity.advance.
 * Any other result resets the state to 0 and finishes the startup activity. isCompleted reads the
 * same AgreementState, so it reports done once acceptedState has been stored.
 */
package app.startup;

import android.content.Intent;

import agreement.AgreementState;
import app.analytics.AnalyticsEvent;
import app.notification.NotificationUtil;
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;
import com.melrovik.tobilaphone.mobile.android.activity.TPAgreementActivity;

public final class AgreementStep implements StartupStep, ResultCallback {

    // ============================================
    // 領域 A: フィールド
    // ============================================
    public final StartupActivity activity;
    public final AgreementState agreementState = new AgreementState();
    public final int requestCode = 3;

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
        // Calling getClass dereferences the activity, so a null activity fails here with
        // NullPointerException before anything is launched.
        startupActivity.getClass();
        startupActivity.startActivityForResult(
                new Intent(startupActivity, (Class<?>) TPAgreementActivity.class),
                requestCode
        );
    }

    @Override
    public void complete() {
        agreementState.setState(agreementState.acceptedState);
        NotificationUtil.getNotificationManager().cancel(1005);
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
        // -1 is Activity.RESULT_OK; cancel (0) or any other code takes the skip path and closes
        // the startup activity.
        if (i == -1) {
            complete();
        } else {
            skip();
        }
    }

    // コンストラクタ
    public AgreementStep(StartupActivity activity) {
        this.activity = activity;
    }
}
