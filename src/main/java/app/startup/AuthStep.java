package app.startup;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import analytics.AnalyticsEvent;
import api.ApiCall;
import app.call.popup.ActionAdapter;
import app.call.popup.CallbackAdapter;
import app.license.ApiKeyManager;
import mappers.ResultMappers;
import rx.DisposableContainer;
import observers.ResultObserver;
import schedulers.SchedulerProvider;
import com.melrovik.tobilaphone.mobile.android.R;
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity;
import core.AppContextHolder;

/**
 * Startup step that registers the customer. It counts as done once a non-empty API key is stored.
 */
public final class AuthStep implements StartupStep {

    // ============================================
    // 領域 A: フィールド
    // ============================================
    public final StartupActivity activity;
    public final ApiKeyManager repository;
    public final DisposableContainer disposables;

    // ============================================
    // 領域 B: 外部制御API（StartupStep実装）
    // ============================================

    @Override
    public int getRequestCode() {
        // 0 because this step starts no activity for a result.
        return 0;
    }

    @Override
    public void start() {
        ApiCall d = repository.registerCustomer()
                .subscribeOn(ResultMappers.scheduler)
                .prepareLazy(SchedulerProvider.getScheduler());

        ActionAdapter onSuccess = new ActionAdapter(this, 18);
        CallbackAdapter onError = new CallbackAdapter(this, 16);

        ResultObserver disposable = new ResultObserver<>(onSuccess, onError);
        d.subscribe(disposable);
        // Held so that complete and skip can dispose the subscription.
        disposables.add(disposable);
    }

    @Override
    public void complete() {
        // Dispose before advancing so a late callback from the call is dropped.
        disposables.dispose();
        AnalyticsEvent.Auth_Success.log();
        activity.advance();
    }

    @Override
    public void skip() {
        disposables.dispose();
        StartupActivity startupActivity = activity;
        startupActivity.getClass();
        // Failure dialog with a single exit button. It is not cancelable, so back cannot dismiss
        // it and continue startup.
        Dialog create = new AlertDialog.Builder(startupActivity)
                .setTitle(R.string.auth_failure_title)
                .setMessage(R.string.auth_failure_message)
                .setPositiveButton(R.string.tp_exit, new DialogClickListener(startupActivity, 2))
                .setCancelable(false)
                .create();
        // Nothing is shown on a finishing activity.
        if (startupActivity.isFinishing()) {
            return;
        }
        create.show();
    }

    @Override
    public boolean isCompleted() {
        return !repository.getStoredApiKey().isEmpty();
    }

    // コンストラクタ
    public AuthStep(StartupActivity activity) {
        // Runs before the key manager below is created.
        AppContextHolder.initialize();
        disposables = new DisposableContainer();
        this.activity = activity;
        repository = new ApiKeyManager(0);
    }
}
