/*
 * Holds one shared manager around the secure client's core and API: initialize builds the API,
 * logout and storeSecureString act on it directly, and fetchToken hands the token exchange to a
 * worker thread. The busy flag is guarded by the manager's own monitor and serializes this work.
 * runInBackground sets it, guarded entry points answer code 5 while it is set, and postResult or
 * postCallback clear it and deliver the outcome on the main thread. Each operation tags its log
 * events and results with a two-digit code, such as "00" for initialize.
 */
package app.oidc;

import common.ActivityLauncher;

import app.license.AuthCallbackImpl;
import app.license.LoginRequester;
import app.lola.error.LoLaErrorCodes;
import app.lola.error.LoLaStorageErrorInfo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lanretix.android.lola.client.oidc.OidcManager;
import com.lanretix.android.lola.client.oidc.PkceHelper;
import com.lanretix.android.lola.secure.LOLaApi;
import com.lanretix.android.lola.secure.LOLaCore;
import com.lanretix.android.lola.secure.exception.LOLaException;

import java.util.HashMap;

import lola.LolaSecureClient;

import app.lola.auth.LolaClient;

import util.StringUtils;

public final class AuthManager {

  public final static AuthManager instance = new AuthManager();

  public final LolaSecureClient store = LolaSecureClient.instance;
  public final Object lock = new Object();
  /**
   * True from runInBackground until postResult or postCallback; every access shown happens while
   * holding this manager's monitor.
   */
  public boolean busy;

  /**
   * ライブラリの初期化を行う。
   *
   * @param context 呼び出しもとのコンテキスト
   * @param apikey  APIキー
   * @param env     環境名
   * @return 初期化の結果
   */
  public final synchronized LolaClient.AuthEvent initialize(
      final Context context,
      final String apikey,
      final String env) {
    // While a background task runs, log the rejection and return code 5 without touching the core.
    if (busy) {
      ActivityLauncher.logEvent("00", "00", "", 5);
      return new LolaClient.AuthEvent(5, "");
    }
    final LolaSecureClient store = this.store;
    final Context applicationContext = context.getApplicationContext();
    final LOLaCore core = store.core;
    LoLaStorageErrorInfo result;
    try {
      final HashMap environments = LolaSecureClient.envByName;
      // Unknown names fall back to the map's "release" entry, and then to Env.Release; for example
      // "staging" with no entry of its own initializes against the release environment.
      Object envValue = environments.get(env);
      if (envValue == null) {
        envValue = environments.get("release");
      }
      core.initialize(
          applicationContext,
          (LOLaCore.Env) (envValue == null ? LOLaCore.Env.Release : envValue));
      core.getVersion();
      core.getVersion();
      // storeSecureString, TokenFetcher and TokenRefresher read this API from the store and treat
      // null as not initialized.
      store.api = core.buildApi("YOUR_APP_KEY", apikey);
      result = LoLaErrorCodes.DEFAULT_SUCCESS;
    } catch (LOLaException e) {
      e.getMessage();
      result = LoLaStorageErrorInfo.fromException(e);
    }

    return result.toResult("00");
  }

  /**
   * ライブラリの終了処理を行う。
   */
  public final synchronized LolaClient.AuthEvent logout() {
    if (busy) {
      ActivityLauncher.logEvent("06", "00", "", 5);
      return new LolaClient.AuthEvent(5, "");
    }
    // Wait for any holder of lock before clearing state; this thread already holds the manager's
    // monitor, so awaitLock re-enters it.
    awaitLock();
    // prepareを実行中ではない状態にする
    synchronized (OidcManager.getInstance().mLockPrepare) {
      OidcManager.getInstance().setIsPrepared(false);
    }

    final LolaSecureClient store = this.store;
    LoLaStorageErrorInfo result;
    try {
      store.core.clearAllCache();
      result = LoLaErrorCodes.DEFAULT_SUCCESS;
    } catch (LOLaException e) {
      e.getMessage();
      result = LoLaStorageErrorInfo.fromException(e);
    }

    // OIDC data is deleted even when clearing the cache failed, and the result still reports that
    // failure.
    OidcManager.getInstance().deleteData();

    return result.toResult("06");
  }

  /**
   * 暗号化文字列を永続的に保存を行う。
   *
   * @param secureString 暗号化文字列
   * @return 保存処理の結果
   */
  public final synchronized LolaClient.AuthEvent storeSecureString(final String secureString) {
    if (busy) {
      ActivityLauncher.logEvent("08", "00", "", 5);
      return new LolaClient.AuthEvent(5, "");
    }

    final LolaSecureClient store = this.store;
    LoLaStorageErrorInfo result;
    try {
      final LOLaApi api = store.api;
      // Without an initialized API nothing is stored, and SUCCESS_WITH_SUFFIX is reported instead
      // of the default success.
      if (api == null) {
        result = LoLaErrorCodes.SUCCESS_WITH_SUFFIX;
      } else {
        api.storeSecureString(secureString);
        result = LoLaErrorCodes.DEFAULT_SUCCESS;
      }
    } catch (LOLaException e) {
      e.getMessage();
      result = LoLaStorageErrorInfo.fromException(e);
    }

    return result.toResult("08");
  }

  /**
   * 暗号化文字列を取得する。
   *
   * @return 取得結果
   */
  public final synchronized LolaClient.SecureStringResult clearCache() {
    if (busy) {
      ActivityLauncher.logEvent("09", "00", "", 5);
      final LolaClient.AuthEvent result = new LolaClient.AuthEvent(5, "");
      return new LolaClient.SecureStringResult(null, result);
    }

    return store.getSecureString();
  }

  public final LolaClient.AuthEvent fetchToken(final AuthCallbackImpl callback) {
    final PkceHelper oidcParam = OidcManager.getInstance().getOidcParam();
    final LoLaStorageErrorInfo success = LoLaErrorCodes.DEFAULT_SUCCESS;
    final LoLaStorageErrorInfo prep;
    // All three PKCE values must be non-empty; an empty authorization code, for example, returns
    // SUCCESS_WITH_CODE_4 as an "03" result and starts no thread.
    if (oidcParam != null
        && StringUtils.isNotEmpty(oidcParam.authorizationCode)
        && StringUtils.isNotEmpty(oidcParam.redirectUri)
        && StringUtils.isNotEmpty(oidcParam.codeVerifier)) {
      prep = success;
    } else {
      prep = LoLaErrorCodes.SUCCESS_WITH_CODE_4;
    }
    if (prep != success) {
      return prep.toResult("03");
    }

    return runInBackground("03", new TokenFetcher(this, callback));
  }

  public final synchronized LolaClient.AuthEvent runInBackground(
      final String code, final Runnable runnable) {
    if (busy) {
      ActivityLauncher.logEvent(code, "00", "", 5);
      return new LolaClient.AuthEvent(5, "");
    }
    // Set before the thread starts so later calls are rejected; only postResult or postCallback
    // clear it again, so the runnable has to end in one of them.
    busy = true;
    final Thread thread = new Thread(runnable);
    thread.start();
    ActivityLauncher.logEvent(code, "00", "", 0);
    // Code 0 only means the task was started; its real outcome arrives later through a callback on
    // the main thread.
    return new LolaClient.AuthEvent(0, "");
  }

  /**
   * Acquiring and at once releasing lock blocks until its current holder lets go; as a
   * synchronized method it also needs this manager's monitor.
   */
  public final synchronized void awaitLock() {
    //noinspection EmptySynchronizedStatement
    synchronized (lock) {
    }
  }

  public static void postResult(
      final AuthManager manager,
      final LolaClient.LolaCallback callback,
      final LolaClient.AuthEvent result,
      final LolaSecureClient.SecureInfo token) {
    synchronized (manager) {
      manager.busy = false;
      new Handler(Looper.getMainLooper())
          .post(new ResultDeliverer(result, callback, token));
    }
  }

  public static void postCallback(
      final AuthManager manager, final LoginRequester receiver, final LolaClient.AuthEvent result,
      final Uri uri) {
    synchronized (manager) {
      manager.busy = false;
      new Handler(Looper.getMainLooper())
          .post(new CallbackDispatcher(receiver, result, uri));
    }
  }
}
