/*
 * Runnable that, when run, reports a foreground-callback configuration failure to the OidcManager
 * singleton.
 */
package com.lanretix.android.lola.client.oidc;

/**
 * フォアグラウンドの設定失敗時の処理実行クラス
 */
public final class ConfigFailedRunnable implements Runnable {
    @Override
    public void run() {
        OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
    }
}
