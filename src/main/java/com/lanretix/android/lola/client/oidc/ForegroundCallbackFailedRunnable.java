/*
 * Runnable that, when run, reports a failed foreground-callback registration to the OidcManager
 * singleton.
 */
package com.lanretix.android.lola.client.oidc;

/**
 * フォアグラウンドのコールバック登録失敗時の処理実行クラス
 */
public final class ForegroundCallbackFailedRunnable implements Runnable {
    @Override
    public void run() {
        OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
    }
}
