/*
 * Runs the authentication stage: it registers a customer through ApiKeyManager on an IO thread and
 * observes the outcome on the main thread. Success logs Auth_Success and advances the
 * StartupActivity; failure shows a non-cancelable dialog whose only button exits. Both outcomes
 * first dispose the shared CompositeDisposable, which drops the pending registration subscription.
 * isCompleted treats any stored API key as proof the step is done.
 */
package app.startup;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import app.analytics.AnalyticsEvent;
import app.license.ApiKeyManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.melrovik.tobilaphone.mobile.android.R;
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;

public final class AuthStep implements StartupStep {

    // ============================================
    // 領域 A: フィールド
    // ============================================
    public final StartupActivity activity;
    public final ApiKeyManager repository;
    /**
     * Holds the registration subscription so that complete and skip can cancel it.
     */
    public final CompositeDisposable disposables;

    // ============================================
    // 領域 B: 外部制御API（StartupStep実装）
    // ============================================

    @Override
    public int getRequestCode() {
        // Returns 0 because this step launches no activity for a result.
        return 0;
    }

    @Override
    public void start() {
        Single<?> d = repository.registerCustomer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Success completes the step; an error skips it (the exit dialog).
        ConsumerSingleObserver<Object> disposable = new ConsumerSingleObserver<>(result -> complete(), error -> skip());
        d.subscribe(disposable);
        disposables.add(disposable);
    }

    @Override
    public void complete() {
        disposables.dispose();
        AnalyticsEvent.Auth_Success.log();
        activity.advance();
    }

    @Override
    public void skip() {
        disposables.dispose();
        StartupActivity startupActivity = activity;
        startupActivity.getClass();
        Dialog create = new AlertDialog.Builder(startupActivity)
                .setTitle(R.string.auth_failure_title)
                .setMessage(R.string.auth_failure_message)
                .setPositiveButton(R.string.tp_exit, new DialogClickListener(startupActivity, 2))
                .setCancelable(false)
                .create();
        // The dialog is built but not shown when the activity is already finishing, so no window
        // is added to a closing activity.
        if (startupActivity.isFinishing()) {
            return;
        }
        create.show();
    }

    @Override
    public boolean isCompleted() {
        // An empty stored key means registration has not succeeded yet, and the step reports
        // itself as pending.
        return !repository.getStoredApiKey().isEmpty();
    }

    // コンストラクタ
    public AuthStep(StartupActivity activity) {
        disposables = new CompositeDisposable();
        this.activity = activity;
        repository = new ApiKeyManager(0);
    }
}
