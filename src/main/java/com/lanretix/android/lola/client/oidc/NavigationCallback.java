package com.lanretix.android.lola.client.oidc;

import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;

/**
 * 別プロセス側（Java の IPC と同じ）からの通信をOidcManager に送信するためのクラス.
 */
public final class NavigationCallback extends CustomTabsCallback {
    /**
     * ActivityのNavigationイベントコールバック。
     *
     * <p>
     *  {@link androidx.browser.customtabs.CustomTabsClient#newSession(CustomTabsCallback)} 使用時に利用する
     *  {@link CustomTabsCallback}.
     * <p/>
     * @param navigationEvent NavigationEvent
     * @param extras Reserved for future use.
     */
    @Override
    public void onNavigationEvent(int navigationEvent, Bundle extras) {
        // Only the shown and hidden events change the foreground state. Navigation started,
        // finished, failed and any other events are ignored.
        switch (navigationEvent) {
            case CustomTabsCallback.TAB_SHOWN:
                // TAB_SHOWN and TAB_HIDDEN map one-to-one onto onForegroundChange(true) and
                // onForegroundChange(false).
                OidcManager.getInstance().onForegroundChange(true);
                break;
            case CustomTabsCallback.TAB_HIDDEN:
                OidcManager.getInstance().onForegroundChange(false);
                break;
            default:
                break;
        }
    }
}
