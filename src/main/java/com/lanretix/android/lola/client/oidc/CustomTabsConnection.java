/*
 * Launches the login page in a Custom Tab once the Custom Tabs service connects, and reports each
 * outcome to the OidcManager singleton. On connect it stores the client on the calling activity,
 * opens a session whose NavigationCallback forwards tab shown and hidden events, and starts the
 * launch through LoginResult.launch. Each failure path starts a failure Runnable on a new thread
 * and then calls onLaunchFailed without waiting for that thread. On disconnect the client is
 * cleared and the manager is told the tab has left the foreground.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

/**
 * カスタムタブ起動用サービスのコネクション
 */
public final class CustomTabsConnection extends CustomTabsServiceConnection {

    public final String url;
    public final OidcCustomTabsActivity activity;
    public final OidcCustomTabsActivity fallbackActivity;

    /**
     * コンストラクタ
     *
     * @param callingActivity 呼び出し元のActivity
     * @param customTabsUrl 起動先URL
     * @param getBackActivity 戻り先のActivity
     */
    public CustomTabsConnection(
            OidcCustomTabsActivity callingActivity,
            String customTabsUrl,
            OidcCustomTabsActivity getBackActivity) {
        super();
        activity = callingActivity;
        url = customTabsUrl;
        fallbackActivity = getBackActivity;

    }

    /**
     * カスタムタブ起動サービス接続時の処理
     *
     * @param name incoming service のパッケージ情報
     * @param client 別プロセスとのインタラクション用
     */
    @Override
    public void onCustomTabsServiceConnected(
            @NonNull ComponentName name,
            @NonNull CustomTabsClient client
    ) {
        // pendingConnection is cleared before any other work, so a second connect callback for the
        // same request returns here and does not launch again.
        if (!activity.pendingConnection) return;
        activity.pendingConnection = false;
        activity.customTabsClient = client;
        activity.customTabsClient.warmup(0L);
        activity.intentBuilder = new CustomTabsIntent.Builder();
        CustomTabsSession session = activity.customTabsClient.newSession(new NavigationCallback());
        try {
            if (null == session) {
                new Thread(new ForegroundCallbackFailedRunnable()).start();
                activity.onLaunchFailed();
            } else {
                activity.intentBuilder.setSession(session);
                // A false result from LoginResult.launch counts as a failed launch and is reported
                // through lunchCustomTabsFailed.
                if (!LoginResult.launch(url, fallbackActivity, activity.intentBuilder)) {
                    new Thread(new ServiceLaunchFailedRunnable()).start();
                    activity.onLaunchFailed();
                }
            }
        } catch (NullPointerException e) {
            new Thread(new ConfigFailedRunnable()).start();
            activity.onLaunchFailed();
        }
    }

    /**
     * カスタムタブ起動サービス切断時の処理
     *
     * @param name incoming service のパッケージ情報
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.customTabsClient = null;
        OidcManager.getInstance().onForegroundChange(false);
    }

}
