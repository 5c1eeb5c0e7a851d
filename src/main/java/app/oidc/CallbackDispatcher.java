/*
 * Delivers a login outcome to its LoginRequester on the main thread, after resetting OidcManager's
 * prepared flag and authentication state. Only a login still marked as running is reported. A
 * canceling one becomes error 57 after its data is deleted. Otherwise code 0 calls
 * updateLoginState and any other code goes to onAuthError.
 */
package app.oidc;

import common.ActivityLauncher;

import app.license.LoginRequester;

import android.net.Uri;

import com.lanretix.android.lola.client.oidc.OidcManager;

import app.lola.auth.LolaClient;

public final class CallbackDispatcher implements Runnable {
  public final LolaClient.AuthEvent result;
  public final LoginRequester callback;

  public CallbackDispatcher(
      final LoginRequester callback, final LolaClient.AuthEvent result, final Uri uri) {
    this.callback = callback;
    this.result = result;
  }

  @Override
  public final void run() {
    // キャンセルの排他処理を実行
    synchronized (OidcManager.getInstance().mLockPrepare) {
      // prepareを実行中ではない状態にする
      OidcManager.getInstance().setIsPrepared(false);
    }
    // 認証処理後の処理を実行
    OidcManager.AuthenticationState preStatus;
    // Reading and resetting the state under one lock means a second dispatch, finding
    // NOT_EXECUTING, reports nothing.
    synchronized (OidcManager.getInstance().mLockAuthenticationState) {
      // 現在の状態を取得
      preStatus = OidcManager.getInstance().getAuthenticationState();
      // 実行中ではない状態にする
      OidcManager.getInstance()
          .setAuthenticationState(OidcManager.AuthenticationState.NOT_EXECUTING);
    }
    // 実行中だった場合のみ通達する
    if (OidcManager.AuthenticationState.NOT_EXECUTING != preStatus) {
      // キャンセル中の時
      if (OidcManager.AuthenticationState.CANCELING == preStatus) {
        OidcManager.getInstance().deleteData();
        // キャンセルエラーを通達する
        callback.onAuthError(
            new LolaClient.AuthEvent(
                57,
                ActivityLauncher.combine(
                    "ログイン操作がキャンセルされました。",
                    ActivityLauncher.logEvent("02", "00", "", 57))));
      } else {
        if (result.code == 0) {
          // 認証後の通達
          callback.updateLoginState();
        } else {
          // エラーの通達
          callback.onAuthError(result);
        }
      }
    }
  }
}
