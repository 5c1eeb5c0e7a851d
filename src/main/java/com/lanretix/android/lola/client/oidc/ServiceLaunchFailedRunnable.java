/*
 * Runnable that, when run, reports a service launch failure through OidcManager's
 * lunchCustomTabsFailed.
 */
package com.lanretix.android.lola.client.oidc;

/**
 * サービス起動失敗時の処理実行クラス
 */
public final class ServiceLaunchFailedRunnable implements Runnable {
    @Override
    public void run() {
        OidcManager.getInstance().lunchCustomTabsFailed();
    }
}
