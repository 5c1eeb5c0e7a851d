/*
 * Runnable that, when run, reports a Custom Tabs launch failure through OidcManager's
 * lunchCustomTabsFailed.
 */
package com.lanretix.android.lola.client.oidc;

/**
 * インテント起動失敗時の処理実行クラス
 */
public final class CustomTabsLaunchFailedRunnable implements Runnable {
    @Override
    public void run() {
        OidcManager.getInstance().lunchCustomTabsFailed();
    }
}
