/*
 * Runs the browser login on a worker thread. It marks the state as before the browser is shown,
 * waits on the manager's lock, then asks OidcManager to start authentication with the given state
 * and PKCE parameters. Failures are turned into an AuthEvent and passed to
 * AuthManager.postCallback, which clears busy and dispatches a CallbackDispatcher on the main
 * thread.
 */
package app.oidc;

import common.ActivityLauncher;

import app.license.LoginRequester;
import app.lola.error.LoLaErrorInfo;

import android.app.Activity;

import com.lanretix.android.lola.client.oidc.OidcManager;
import com.lanretix.android.lola.client.oidc.PkceHelper;

import app.lola.auth.LolaClient;

import util.StringUtils;

public final class AuthStarter implements Runnable {
  public final Activity activity;
  public final PkceHelper.AuthParams params;
  public final AuthManager manager;
  public final String state;
  public final LoginRequester callback;

  public AuthStarter(
      AuthManager manager,
      Activity activity,
      String state,
      PkceHelper.AuthParams params,
      LoginRequester callback) {
    this.manager = manager;
    this.activity = activity;
    this.state = state;
    this.params = params;
    this.callback = callback;
  }

  /** The login's callback; OidcManager reaches this starter through it when the login succeeds. */
  public abstract class CallbackAdapter implements OidcManager.Callback {
    public final AuthStarter owner = AuthStarter.this;
  }

  @Override
  public final void run() {
    // Set before the browser launches so CallbackDispatcher, which reads and resets this state,
    // sees a running login.
    synchronized (OidcManager.getInstance().mLockAuthenticationState) {
      OidcManager.getInstance()
          .setAuthenticationState(OidcManager.AuthenticationState.BEFORE_DISPLAYING_BROWSER);
    }

    manager.awaitLock();
    OidcManager.getInstance()
        .startAuthentication(
            activity,
            state,
            params,
            new CallbackAdapter() {

              @Override
              public final void onFailure(OidcManager.FailureResult failureResult) {
                final LoLaErrorInfo failureInfo = failureResult.code;
                final String format = failureInfo.detail;
                final String category = failureInfo.category;
                final int code = failureInfo.code;
                // logEvent returns a string that is embedded in the message given to the caller.
                final String error = ActivityLauncher.logEvent("02", category, format, code);
                String message;
                final String root = failureResult.error;
                // The OIDC error and its description appear only when both are non-empty: with
                // message M, logged value E, error R and description D the text is M(E_R_D),
                // otherwise M combined with E.
                if (StringUtils.isNotEmpty(root)) {
                  final String subtitle = failureResult.errorDescription;
                  if (StringUtils.isNotEmpty(subtitle)) {
                    message =
                        failureInfo.message + '(' + error + '_' + root + '_' + subtitle + ')';
                  } else {
                    message = ActivityLauncher.combine(failureInfo.message, error);
                  }
                } else {
                  message = ActivityLauncher.combine(failureInfo.message, error);
                }

                final LolaClient.AuthEvent result = new LolaClient.AuthEvent(code, message);

                // busy is cleared here, before the dispatcher runs on the main thread.
                AuthManager.postCallback(manager, callback, result, null);
              }
            },
            null);
  }
}
