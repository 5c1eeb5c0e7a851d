/*
 * Runnable that reports a failure to the OidcManager singleton. Type 0 calls
 * ConfigOnForegroundCallbackFailed, and every other value, such as 1 or 7, reaches
 * launchWebViewFailed through the default label.
 */
package com.lanretix.android.lola.client.oidc;

/**
 * 失敗時の処理実行クラス
 */
public final class FailureRunnable implements Runnable {
    public final int type;
    public FailureRunnable(int failedType) {
        type = failedType;
    }
    @Override
    public void run() {
        switch (type) {
            // WebView 起動失敗
            default:
            case 1:
                OidcManager.getInstance().launchWebViewFailed();
                break;

            // フォアグラウンドのコールバック設定失敗
            case 0:
                OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
                break;
        }

    }
}
